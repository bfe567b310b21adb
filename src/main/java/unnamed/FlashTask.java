package unnamed;

import com.torrovik.mobileguard.toolkit.flashRing.service.FlashService;

import java.util.TimerTask;

/** One beat of the flash ring: the torch goes on if it is off, else off. */
public final class FlashTask extends TimerTask {
    private final FlashService service;

    public FlashTask(FlashService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (FlashService.isFlashStopped(service)) {
            service.startFlash();
        } else {
            service.stopFlash();
        }
    }
}
