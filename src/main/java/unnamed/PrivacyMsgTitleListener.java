/*
 * Title-bar handler for PrivacyMsgActivity: the left button closes the activity, and the right
 * buttons have no action.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyMsgActivity;

public final class PrivacyMsgTitleListener implements TitleClickListener {

	final PrivacyMsgActivity activity;
	
	public PrivacyMsgTitleListener(PrivacyMsgActivity mActivity) {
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
