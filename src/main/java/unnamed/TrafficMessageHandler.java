package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.traffic.service.TrafficService;

/**
 * Message 1, ten seconds after the traffic service started: the count and the per-app sync begin.
 */
public final class TrafficMessageHandler extends Handler {
    private final TrafficService service;

    public TrafficMessageHandler(TrafficService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            service.startTrafficMonitor();
            service.startMonitoring();
        }
    }
}
