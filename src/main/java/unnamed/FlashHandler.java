package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torrovik.mobileguard.toolkit.flashRing.service.FlashIntentService;

/**
 * Message 0 starts the service again with the Intent in obj (a start that came while the camera
 * was busy); message 1 ends the flashing and wakes the thread that waits on CameraUtils.lock.
 */
public final class FlashHandler extends Handler {
    private final FlashIntentService service;

    public FlashHandler(FlashIntentService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            service.startService((Intent) msg.obj);
        } else if (msg.what == 1) {
            CameraUtils.flashStatus = false;
            synchronized (CameraUtils.lock) {
                CameraUtils.lock.notifyAll();
            }
        }
    }
}
