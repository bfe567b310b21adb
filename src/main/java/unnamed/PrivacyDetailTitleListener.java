/*
 * Handles the detail screen's title bar: the left button marks the calls for the activity's
 * phoneNumber as read through PrivacyCallDao and then closes the activity, while both right
 * buttons do nothing.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyDetailActivity;

public final class PrivacyDetailTitleListener implements TitleClickListener {

	final PrivacyDetailActivity activity;
	
	public PrivacyDetailTitleListener(PrivacyDetailActivity mActivity) {
		activity = mActivity;
	}

	@Override
	public void onLeftClicked(View parent, View v) {
		PrivacyCallDao.getInstance(activity).markReadByNumber(activity.phoneNumber);
		activity.finish();
	}

	@Override
	public void onRightClicked(View parent, View v) {

	}

	@Override
	public void onRight2Clicked(View parent, View v) {

	}

}
