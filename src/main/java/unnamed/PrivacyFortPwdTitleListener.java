/*
 * Title-bar handler for PrivacyFortPwdActivity: the left button closes the activity, and the two
 * right buttons have no action.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyFortPwdActivity;

public final class PrivacyFortPwdTitleListener implements TitleClickListener {

	final PrivacyFortPwdActivity activity;
	
	public PrivacyFortPwdTitleListener(PrivacyFortPwdActivity mActivity) {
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
