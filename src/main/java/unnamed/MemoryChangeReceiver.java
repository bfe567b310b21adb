package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;

/**
 * Refreshes the memory float's figure when memory was freed.
 */
public class MemoryChangeReceiver extends BroadcastReceiver {
    private final MemoryFloatingView view;

    public MemoryChangeReceiver(MemoryFloatingView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MemoryFloatingView.getStateHandler(view).sendEmptyMessage(1);
    }
}
