/*
 * Title-bar handler for PrivacyPasswordAnswerActivity: the left button calls the activity's static
 * goNext instead of finishing it directly, and the two right buttons do nothing.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPasswordAnswerActivity;

public final class PrivacyPasswordAnswerTitleListener implements TitleClickListener {

	final PrivacyPasswordAnswerActivity activity;
	
	public PrivacyPasswordAnswerTitleListener(PrivacyPasswordAnswerActivity mActivity) {
		activity = mActivity;
	}

	@Override
	public void onLeftClicked(View parent, View v) {
		PrivacyPasswordAnswerActivity.goNext(activity);
	}

	@Override
	public void onRightClicked(View parent, View v) {

	}

	@Override
	public void onRight2Clicked(View parent, View v) {

	}

}
