/*
 * Message handler for the flash service. A message with what 0 restarts the service with the
 * Intent carried in obj. A message with what 1 clears the shared torchPending flag when the
 * service has a controller, then wakes one thread waiting on TorchBase.lock. Any other what value
 * is ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torrovik.mobileguard.plugin.flashRing.service.FlashIntentService;

public final class FlashRingHandler extends Handler {
    final FlashIntentService ser;

    public FlashRingHandler(final FlashIntentService ser) {
        this.ser = ser;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0: {
                this.ser.startService((Intent) msg.obj);
                break;
            }
            case 1: {
                if (FlashIntentService.getController(this.ser) != null) {
                    TorchBase.torchPending = false;
                }
                // notify may only be called while holding the lock's monitor, which is why it runs
                // inside the synchronized block.
                synchronized (TorchBase.lock) {
                    TorchBase.lock.notify();
                    break;
                }
            }
        }
    }
}
