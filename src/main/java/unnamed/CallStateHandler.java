package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

/**
 * Message 1 (15 s after an outgoing call's float showed) takes the float away.
 */
public final class CallStateHandler extends Handler {
    private final WindowFloatPhoneCallService service;

    public CallStateHandler(WindowFloatPhoneCallService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            try {
                WindowFloatPhoneCallService.removeFloatView(WindowFloatPhoneCallService.windowManager,
                        WindowFloatPhoneCallService.getFloatView(service));
            } catch (IllegalArgumentException e) {
                WindowFloatPhoneCallService.isShowing = false;
            }
        }
    }
}
