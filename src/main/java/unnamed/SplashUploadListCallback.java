package unnamed;

import com.torrovik.mobileguard.home.SplashActivity;

/**
 * Usage records that the server took are forgotten, and the next upload waits a week.
 */
public final class SplashUploadListCallback extends JsonResponseHandler {
    private final SplashActivity activity;

    public SplashUploadListCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        BackgroundTaskManager.getInstance(activity).clear();
        SplashActivity.getSettings(activity).setLastUploadTime(System.currentTimeMillis());
    }
}
