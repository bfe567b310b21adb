/*
 * Handles title-bar clicks for the privacy picture screen. Left closes the screen, first running
 * killAndGoHomeFor when the activity is in module 1. Right opens the forgotten-password screen
 * with the caller, target and module as extras. The second right button does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity;
import com.torrovik.mobileguard.module.programlock.controller.PromLockForgetPwdActivity;

public final class PrivacyPicTitleListener implements TitleClickListener {
    final PrivacyPicOpenActivity activity;

    public PrivacyPicTitleListener(PrivacyPicOpenActivity privacyPicOpenActivity) {
        this.activity = privacyPicOpenActivity;
    }

    @Override
    public final void onLeftClicked(View view, View clickedView) {
        // killAndGoHomeFor runs only when checkModule reports module 1; the activity finishes in
        // either case.
        if (PrivacyPicOpenActivity.checkModule(this.activity, 1)) {
            PrivacyPicOpenActivity.killAndGoHomeFor(this.activity);
        }
        this.activity.finish();
    }

    @Override
    public final void onRight2Clicked(View view, View clickedView) {
    }

    @Override
    public final void onRightClicked(View view, View clickedView) {  
        Intent intent = new Intent(this.activity.getApplicationContext(),
                PromLockForgetPwdActivity.class);
        // Passes this screen's simple class name, its target class and its module so the opened
        // screen receives them; the result returns with request code 0.
        intent.putExtra("fromClass", PrivacyPicOpenActivity.class
                .getSimpleName());
        intent.putExtra("toClass",
                PrivacyPicOpenActivity.getTargetClass(this.activity));
        intent.putExtra("module", PrivacyPicOpenActivity.getModule(this.activity));
        activity.startActivityForResult(intent, 0);
    }
}
