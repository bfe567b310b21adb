/*
 * Handles the title bar buttons of the lock screens: text login, text lock and gesture password
 * creation. The constructor inspects the host activity once and stores a mode. The left and right
 * click handlers then switch on that mode to choose where to go. Mode 0 is the default and covers
 * the watchdog target and any unmatched case. In mode 0 the left button only finishes the
 * activity, and the right button opens the lock settings.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.CreateGesturePasswordActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyGuardActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockSettingActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockTextLockActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockWelcomeActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockedAppActivity;
import com.torrovik.mobileguard.module.programlock.controller.PromLockForgetPwdActivity;
import com.torrovik.mobileguard.module.programlock.service.WatchDogService;

public final class LockTitleClickListener implements TitleClickListener {
    /**
     * 1 = text login, 2 = go to locked app list, 3 = go to privacy main, 4 = text lock returns to
     * its source, 5 = gesture screen returns to its source, 0 = nothing extra.
     */
    private int mode;
    private Activity activity;
    /**
     * Passed on as the "module" extra; it stays null when the one-argument constructor is used.
     */
    private String module;

    private ProLockTextLoginActivity loginActivity;
    private ProgramLockTextLockActivity textLockActivity;
    private CreateGesturePasswordActivity gestureActivity;
    
    public LockTitleClickListener(Activity activity) {
        this.activity = activity;
        if (activity instanceof ProLockTextLoginActivity) {
            mode = 1;
            loginActivity = (ProLockTextLoginActivity) activity;
        } else if (activity instanceof ProgramLockTextLockActivity) {
            textLockActivity = (ProgramLockTextLockActivity) activity;
            // A WatchDogService target takes priority over the source class and forces mode 0.
            if (textLockActivity.toClass != null
                    && textLockActivity.toClass
                            .equals(WatchDogService.class.getSimpleName())) {
                mode = 0;
            } else if (textLockActivity.hasFromClass) {
                if (textLockActivity.fromClass
                        .equals(PrivacyPicOpenActivity.class
                                .getSimpleName())
                        || textLockActivity.fromClass
                                .equals(ProLockTextLoginActivity.class
                                        .getSimpleName())) {
                    // moduleType 1 picks the locked app list and 2 picks the privacy room; any
                    // other value leaves mode 0.
                    switch (textLockActivity.moduleType) {
                    case 1:
                        mode = 2;
                        break;
                    case 2:
                        mode = 3;
                        break;
                    }
                } else if (textLockActivity.fromClass
                        .equals(ProgramLockWelcomeActivity.class
                                .getSimpleName())
                        || textLockActivity.fromClass
                                .equals(PrivacyGuardActivity.class
                                        .getSimpleName()))
                    mode = 4;
            }
        } else if (activity instanceof CreateGesturePasswordActivity) {
            gestureActivity = (CreateGesturePasswordActivity) activity;
            if (gestureActivity.toClassName != null
                    && gestureActivity.toClassName.equals(WatchDogService.class
                            .getSimpleName())) {
                mode = 0;
            } else if (gestureActivity.hasFromClass) {

                // Same choice as for the text lock, read from the gesture activity's own fields.
                if (gestureActivity.fromClassName.equals(PrivacyPicOpenActivity.class
                                .getSimpleName())
                        || gestureActivity.fromClassName.equals(ProLockTextLoginActivity.class
                                        .getSimpleName())) {
                    switch (gestureActivity.moduleType) {
                    case 1:
                        mode = 2;
                        break;
                    case 2:
                        mode = 3;
                    }
                } else if (gestureActivity.fromClassName
                        .equals(ProgramLockWelcomeActivity.class
                                .getSimpleName())
                                || gestureActivity.fromClassName
                                .equals(PrivacyGuardActivity.class
                                        .getSimpleName()))
                    mode = 5;
            }
        }
    }
    
    public LockTitleClickListener(Activity activity, String module) {
        // Runs the mode detection first and then keeps the module name for the right button's
        // intents.
        this(activity);
        this.module = module;
    }

    @Override
    public final void onLeftClicked(View parent, View view) {
        switch (mode) {
        case 1:
            // The login is only completed when matchesTarget(1) passes. The activity is finished
            // either way below.
            if (loginActivity.matchesTarget(1)) {
                loginActivity.killAppAndGoHome();
            }
            break;
        case 2: 
            Intent intent = new Intent(
                    activity.getApplicationContext(),
                    ProgramLockedAppActivity.class);
            activity.startActivity(intent);
            break;
        case 3: 
            Intent privacyIntent = new Intent(
                    activity.getApplicationContext(),
                    PrivacyMainActivity.class);
            activity.startActivity(privacyIntent);
            break;
        case 4:
            textLockActivity.returnToSourceActivity();
            break;
        case 5:
            gestureActivity.navigateBackToFromClass();
        }
        // Finishes in every mode, after any navigation started above.
        activity.finish();
    }

    @Override
    public final void onRightClicked(View parent, View view) {
        switch (mode) {
        case 1:
            Intent intent = new Intent(
                    activity.getApplicationContext(),
                    PromLockForgetPwdActivity.class);
            intent.putExtra("fromClass", ProLockTextLoginActivity.class.getSimpleName());
            intent.putExtra("toClass", loginActivity.toClass);
            intent.putExtra("module", module);
            // Started for a result with request code 0, so the login activity receives the outcome
            // of the password reset.
            activity.startActivityForResult(intent, 0);
            break;
        default:
            // Every mode other than login opens the lock settings.
            Intent settingsIntent = new Intent(activity,
                    ProgramLockSettingActivity.class);
            settingsIntent.putExtra("module", module);
            activity.startActivity(settingsIntent);
        }
    }
    
    @Override
    public final void onRight2Clicked(View parent, View view) {
    }
}
