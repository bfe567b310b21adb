package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torrovik.mobileguard.myachieve.DoingsMyHornor;

/** Message 1: the honour screen's cache is loaded, so its count and list are shown. */
public final class HornorHandler extends Handler {
    private final DoingsMyHornor hornor;

    public HornorHandler(DoingsMyHornor hornor) {
        this.hornor = hornor;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            DoingsMyHornor.refreshUI(hornor);
        }
    }
}
