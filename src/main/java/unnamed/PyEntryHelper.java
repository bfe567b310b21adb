package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.security.entry.PyEntry;

import java.util.Arrays;
import java.util.List;

/** Finds the privacy permissions that an installed app asks for, as the module's privacy page counts them. */
public final class PyEntryHelper {
    private static final String[] PRIVACY = {Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG};

    public static PyEntry getPyEntry(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        List<String> requested = Arrays.asList(info.requestedPermissions != null ? info.requestedPermissions : new String[0]);
        PyEntry entry = new PyEntry();
        entry.appName = pm.getApplicationLabel(info.applicationInfo).toString();
        for (String permission : PRIVACY) {
            if (requested.contains(permission)) {
                entry.permissions.add(permission);
            }
        }
        if (requested.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                || requested.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            entry.permissions.add("android.permission.ACCESS_LOCATION");
        }
        entry.pynum = entry.permissions.size();
        return entry;
    }
}
