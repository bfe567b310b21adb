package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.receiver.BootReceiver;

/**
 * Shortly after boot, with anti-theft on: a phone whose anti-theft lock was on when it went down
 * is locked again.
 */
public final class BootHandler extends Handler {
    private final BootReceiver receiver;

    public BootHandler(BootReceiver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        if (ProtectSettings.getInstance(BootReceiver.getContext(receiver)).isLocked()) {
            SecurityApplication.showLockScreen();
        }
    }
}
