package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;
import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagerApi;

import java.util.ArrayList;
import java.util.List;

/** The software manager's page of the phone's system apps. */
public final class SystemAppFragment extends SoftListFragment {
    /** The apps installed since the last scan (PackageService), which the next scan takes in. */
    public static final List<SoftEntry> newInstalledApps = new ArrayList<SoftEntry>();
    public static boolean listUpToDate = true;

    @Override
    protected void scan(SoftManagerApi api) {
        for (PackageInfo info : getActivity().getPackageManager().getInstalledPackages(0)) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                SoftEntry entry = api.getEntry(info.packageName);
                if (entry != null) {
                    onSoftFound(entry);
                }
            }
        }
        newInstalledApps.clear();
        listUpToDate = true;
        onScanFinished();
    }
}
