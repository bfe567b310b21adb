package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;
import com.torrovik.mobileguard.home.MainActivity;

/**
 * Refreshes the memory float, or the older main screen's badge of blocked calls and SMS, when the
 * guard's counts change. For the float it registers on the application context, where
 * MemoryFloatingView.hide unregisters it; for the main screen on the screen, which unregisters it
 * when paused.
 */
public class CountReceiver extends BroadcastReceiver {
    private final MemoryFloatingView view;
    private final MainActivity activity;
    private final Context context;

    public CountReceiver(MemoryFloatingView view, Context context) {
        this.view = view;
        this.activity = null;
        this.context = context.getApplicationContext();
    }

    public CountReceiver(MainActivity activity, Context context) {
        this.view = null;
        this.activity = activity;
        this.context = activity;
    }

    public void register(String action) {
        context.registerReceiver(this, new IntentFilter(action));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity != null) {
            MainActivity.refreshBadgeView(activity);
            return;
        }
        MemoryFloatingView.getStateHandler(view).sendEmptyMessage(1);
    }
}
