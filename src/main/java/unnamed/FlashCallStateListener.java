package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torrovik.mobileguard.toolkit.flashRing.service.FlashService;

import java.util.Timer;

/**
 * The flash ring service's call listener: while a call rings and the flash ring is on
 * ("isCommingFlash"), the torch blinks every "flashFrequency" ms (0: it stays lit); once the call
 * is answered or ends, the torch goes off and the camera is released.
 */
public final class FlashCallStateListener extends PhoneStateListener {
    private final FlashService service;

    public FlashCallStateListener(FlashService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (!FlashService.getPreferences(service).getBoolean("isCommingFlash", false)
                    || FlashService.getTimer(service) != null) {
                return;
            }
            FlashService.setFlashDisabled(service, false);
            int frequency = FlashService.getFlashFrequency(service);
            if (frequency <= 0) {
                service.startFlash();
                return;
            }
            Timer timer = new Timer();
            FlashTask task = new FlashTask(service);
            FlashService.setTimer(service, timer);
            FlashService.setFlashTask(service, task);
            timer.schedule(task, 0, frequency);
        } else {
            FlashService.setFlashDisabled(service, true);
            if (FlashService.getFlashTask(service) != null) {
                FlashService.getFlashTask(service).cancel();
            }
            if (FlashService.getTimer(service) != null) {
                FlashService.getTimer(service).cancel();
                FlashService.setTimer(service, null);
            }
            service.stopFlash();
            FlashService.getCameraHolder(service).release();
            FlashService.setCamera(service, null);
        }
    }
}
