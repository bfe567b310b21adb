/*
 * Handles title-bar clicks on the main privacy-contact screen. Left closes the activity, and the
 * two right buttons do nothing.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyContactMainActivity;

public final class MainTitleClickListener implements TitleBar.TitleClickListener {
    final PrivacyContactMainActivity activity;

    public MainTitleClickListener(PrivacyContactMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClicked(View view, View child) {
        // finish() closes the PrivacyContactMainActivity given to the constructor; no other state
        // is touched.
        this.activity.finish();
    }

    @Override
    public final void onRight2Clicked(View view, View child) {
    }

    @Override
    public final void onRightClicked(View view, View child) {
    }
}
