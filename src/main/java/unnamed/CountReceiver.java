package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;

/**
 * Refreshes the memory float when the guard's counts change. It registers on the application
 * context, where MemoryFloatingView.hide unregisters it.
 */
public class CountReceiver extends BroadcastReceiver {
    private final MemoryFloatingView view;
    private final Context context;

    public CountReceiver(MemoryFloatingView view, Context context) {
        this.view = view;
        this.context = context.getApplicationContext();
    }

    public void register(String action) {
        context.registerReceiver(this, new IntentFilter(action));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MemoryFloatingView.getStateHandler(view).sendEmptyMessage(1);
    }
}
