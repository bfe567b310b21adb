package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagerApi;

/** The software manager's page of the phone's system apps. */
public final class SystemAppFragment extends SoftListFragment {
    @Override
    protected void scan(SoftManagerApi api) {
        for (PackageInfo info : getActivity().getPackageManager().getInstalledPackages(0)) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                onSoftFound(api.getEntry(info.packageName));
            }
        }
        onScanFinished();
    }
}
