/*
 * Handles the optimize button: raises a stored click counter and opens OptimizeRubbishActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.module.optimize.controller.OptimizeRubbishActivity;

final class OptimizeClickListener implements View.OnClickListener {
	
	final OptimizeModule module;

	OptimizeClickListener(OptimizeModule module) {
		this.module = module;
	}

	@Override
	public final void onClick(View view) {
		StatsReporter.getInstance(AppManager.getInstance().context);
		// Reads the counter with a default of 0 and writes back that value plus one, so the first
		// click stores 1.
		StatsReporter.store.putInt2("rubbish_clean",
				StatsReporter.store.getInt("rubbish_clean", 0) + 1);
		Intent clickConfirmIntent = new Intent(AppManager.getInstance().context,
				OptimizeRubbishActivity.class);
		// Lets startActivity be called from a context that is not an Activity.
		clickConfirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppManager.getInstance().context.startActivity(clickConfirmIntent);
	}
}
