/*
 * Title-bar handler for PrivacyPhoneActivity: the left button closes the activity, and the two
 * right buttons have no action.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyPhoneActivity;

public final class PrivacyPhoneTitleListener implements TitleClickListener {

	final PrivacyPhoneActivity activity;
	
	public PrivacyPhoneTitleListener(PrivacyPhoneActivity mActivity) {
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
