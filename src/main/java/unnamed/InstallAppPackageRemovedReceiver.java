/*
 * Handles package-removed broadcasts for InstallAppFragment. It removes the uninstalled app from
 * the fragment's package map and list, lowers the matching count, copies that count into the
 * adapter and refreshes it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

final class InstallAppPackageRemovedReceiver extends ReceiverHandler {

    InstallAppPackageRemovedReceiver(InstallAppFragment fragment) {
        fragment_ = fragment;
    }

    @Override
    public final String[] getActions() {
        return actions;
    }

    @Override
    public final void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent) {

        LogUtil.info("handleBroadcast");

        // EXTRA_REPLACING is true when the package is being updated rather than removed, so the
        // entry is kept.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // The data string has the form "package:<name>"; removing the prefix gives the key used in
        // entityByPackage.
        String packageName = intent.getDataString().replace("package:", "");
        SoftEntity entity = fragment_.entityByPackage.get(packageName);
        // The key is removed even when no entity was found, which leaves the map unchanged.
        fragment_.entityByPackage.remove(packageName);

        if (entity != null) {
            fragment_.entities.remove(entity);
            // Only the count for the entity's own group drops, and the adapter gets the new value
            // so its group totals match the list.
            if (entity.isUserFlag) {
                --fragment_.userAppCount;
                fragment_.adapter.userAppCount = fragment_.userAppCount;
            } else {
                --fragment_.systemAppCount;
                fragment_.adapter.sysAppCount = fragment_.systemAppCount;
            }
            fragment_.adapter.notifyDataSetChanged();
        }
    }

    private final String[] actions = new String[]{
            Intent.ACTION_PACKAGE_REMOVED
    };

    private final InstallAppFragment fragment_;
}
