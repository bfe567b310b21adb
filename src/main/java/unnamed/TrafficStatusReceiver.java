package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torrovik.mobileguard.service.NotificationService;

/**
 * Redraws the older notification's traffic figures when the traffic screens change them.
 */
public final class TrafficStatusReceiver extends BroadcastReceiver {
    private final NotificationService service;
    private final Context context;

    public TrafficStatusReceiver(NotificationService service, Context context) {
        this.service = service;
        this.context = context;
    }

    public void register(String action) {
        context.registerReceiver(this, new IntentFilter(action));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.refreshTraffic();
    }
}
