package unnamed;

import com.torrovik.mobileguard.home.SplashActivity;

/**
 * A registration that the server answered is not sent again.
 */
public final class SplashUploadCallback extends JsonResponseHandler {
    private final SplashActivity activity;

    public SplashUploadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        SplashActivity.getSettings(activity).setDeviceInfoUploaded(true);
    }
}
