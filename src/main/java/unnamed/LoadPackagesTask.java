package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.torrovik.mobileguard.toolkit.gameacc.GameAccAddActivity;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;
import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagerApi;

/** Finds the user apps that are not games of the accelerator yet and hands each to the screen. */
public final class LoadPackagesTask extends AsyncTask<Void, Void, Void> {
    private final GameAccAddActivity activity;

    public LoadPackagesTask(GameAccAddActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SoftManagerApi api = new SoftManagerApi(activity, activity);
        for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
            if (isCancelled()) {
                return null;
            }
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(activity.getPackageName())
                    || GameAccAddActivity.getPackageNames(activity).contains(info.packageName)) {
                continue;
            }
            SoftEntry entry = api.getEntry(info.packageName);
            if (entry != null) {
                activity.onSoftFound(entry);
            }
        }
        activity.onScanFinished();
        return null;
    }
}
