package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torrovik.mobileguard.home.SplashActivity;

/**
 * Decides where the splash leads once it has shown: the terms on the first run or after an update
 * (the installed version is newer than the recorded one), else the main screen.
 */
public final class SplashHandlerCallback implements Handler.Callback {
    private final SplashActivity activity;

    public SplashHandlerCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        SplashActivity.callCompareCurrentVersion(activity);
        if (SplashActivity.getSettings(activity).isFirstRun() || SplashActivity.getHasNewVersion(activity)) {
            SplashActivity.callSetCurrentVersion(activity);
            SplashActivity.callStartAgreement(activity);
        } else {
            SplashActivity.callStartMain(activity);
        }
        return true;
    }
}
