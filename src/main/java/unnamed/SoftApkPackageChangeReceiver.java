/*
 * Handles package added and removed broadcasts for SoftApkFragment. It looks up the scanned APK
 * entry for the package, sets its installed flag and refreshes the adapter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

final class SoftApkPackageChangeReceiver extends ReceiverHandler {
    SoftApkPackageChangeReceiver(SoftApkFragment fragment) {
        fragment_ = fragment;
    }

    @Override
    public final String[] getActions() {
        return actions;
    }


    @Override
    public final void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent) {

        String action = intent.getAction();

        // The data string has the form "package:<name>"; the stripped name is the key in
        // entityByPackage, and packages with no scanned APK are ignored.
        SoftEntity entity = fragment_.entityByPackage.get(
                intent.getDataString().replace("package:", ""));

        if (entity != null) {

            // Added sets hadApkInstall and removed clears it; replacing broadcasts are not
            // filtered here, so each broadcast's action decides the flag.
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                entity.hadApkInstall = true;

            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                entity.hadApkInstall = false;
            }

            fragment_.adapter.notifyDataSetChanged();
        }
    }

    private final String[] actions = new String[]{
            Intent.ACTION_PACKAGE_ADDED,
            Intent.ACTION_PACKAGE_REMOVED,
    };
    private final SoftApkFragment fragment_;
}
