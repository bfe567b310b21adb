/*
 * Title-bar handler for the add-from-contacts screen. The left (back) button finishes the activity
 * it was built with, and the right and second-right buttons do nothing.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.common.view.AddFromSysContactActivity;

public final class ContactTitleListener implements TitleClickListener {
	final AddFromSysContactActivity activity;

	public ContactTitleListener(AddFromSysContactActivity activity) {
		this.activity = activity;
	}

	public final void onLeftClicked(View btn_back, View btn_right) {
		this.activity.finish();
	}

	public final void onRight2Clicked(View btn_back, View btn_right) {
	}

	public final void onRightClicked(View btn_back, View btn_right) {
	}
}
