/*
 * Title-bar handler for PrivacyGuardActivity: the left button closes the activity, and the two
 * right buttons have no action.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyGuardActivity;

public final class PrivacyGuardTitleListener implements TitleClickListener {

	final PrivacyGuardActivity activity;
	
	public PrivacyGuardTitleListener(PrivacyGuardActivity mActivity) {
		activity = mActivity;
	}

	@Override
	public void onLeftClicked(View parent, View v) {
		activity.finish();
	}

	@Override
	public void onRightClicked(View parent, View v) {

	}

	@Override
	public void onRight2Clicked(View parent, View v) {

	}

}
