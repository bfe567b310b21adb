/*
 * Click handler for one tab header; it moves the harass screen's ViewPager to the page index given
 * at construction.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrovik.mobileguard.module.harass.HarassActivity;

public final class HarassTabClickListener implements OnClickListener {
	final HarassActivity activity;
	private int tabIndex;

	public HarassTabClickListener(HarassActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = 0;
		this.tabIndex = tabIndex;
	}

	public final void onClick(View view) {
		HarassActivity.getViewPager(activity).setCurrentItem(tabIndex);
	}
}
