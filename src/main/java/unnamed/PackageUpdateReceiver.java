package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.safereport.ProtectVirusActiviy;

/**
 * An app has gone: the day's virus lists show it as removed.
 */
public final class PackageUpdateReceiver extends BroadcastReceiver {
    private final ProtectVirusActiviy activity;

    public PackageUpdateReceiver(ProtectVirusActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ProtectVirusActiviy.getExpandAdapter(activity) != null) {
            ProtectVirusActiviy.getExpandAdapter(activity).notifyDataSetChanged();
        }
        if (ProtectVirusActiviy.getListAdapter(activity) != null) {
            ProtectVirusActiviy.getListAdapter(activity).notifyDataSetChanged();
        }
    }
}
