package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.home.AgreementActivity;
import com.torrovik.mobileguard.home.MainActivity;
import com.torrovik.mobileguard.service.GuardService;

/**
 * Agreeing to the terms ends the first run, starts the guard and opens the main screen.
 */
public final class AgreeClickListener implements View.OnClickListener {
    private final AgreementActivity activity;

    public AgreeClickListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfig.getInstance().setFirstRun(false);
        activity.startService(new Intent(activity, GuardService.class));
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
