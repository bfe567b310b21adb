/*
 * Reacts to package and connectivity broadcasts for the antivirus feature. A package that is
 * removed, and not being replaced, is announced on the event bus with a false file flag and its
 * package name, and its notification is cancelled by broadcast. A connectivity change while on
 * Wi-Fi starts a database update when automatic updates are on. An added or replaced package is
 * sent to VirusService for a scan when install monitoring is on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torrovik.mobileguard.module.antivirus.controller.VirusService;

public final class AntivirusPackageChangeReceiver extends ReceiverHandler {
    private final String[] actions = {"android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REPLACED", "android.intent.action.PACKAGE_REMOVED", "android.net.conn.CONNECTIVITY_CHANGE"};
    @Override
    public final String[] getActions(){
        return actions;
    }

    @Override
    public final int getPriority(){
        return Integer.MAX_VALUE;
    }

    @Override
    public final void handleBroadcast(BroadcastReceiver broadcastReceiver, Context context, Intent intent){
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // For package broadcasts the data URI has the form "package:<name>", so the
            // scheme-specific part is the package name.
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            if (!Checks.isEmpty(packageName)) {
                boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                // During an app update the removal broadcast carries EXTRA_REPLACING true, and
                // those broadcasts are skipped so an updated app keeps its result row and
                // notification.
                if (!isReplacing) {
                    // The data is (false, packageName), where false marks an installed app rather
                    // than an APK file, the pair VirusResultFragment's handler matches on.
                    Event event = new Event("antivirus_data_notify", false, packageName);
                    EventBus.getInstance().post(event);
                    Intent i = new Intent("notification_cancel");
                    i.putExtra("tag", packageName);
                    // The notification to cancel is named by the package name as tag together with
                    // the id 1220.
                    i.putExtra("id", 1220);
                    context.sendBroadcast(i);
                }
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Both the setting and Wi-Fi are checked on every connectivity change, so a switch to
            // mobile data or a disconnect starts nothing.
            if (AntivirusSettings.isAutoUpdateDb() && NetworkUtils.isWifiConnected(context)) {
                Intent i = new Intent(context, VirusService.class);
                i.setAction("update_virus_db");
                context.startService(i);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            if (AntivirusSettings.isAppInstallMonitoring()) {
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                // Skips empty names, this app's own package, and one named package compared
                // ignoring case.
                if (!Checks.isEmpty(packageName) && !packageName.equals(context.getPackageName()) && !packageName.equalsIgnoreCase("com.torrovik.mobile.phonesteal")) {
                    Intent i = new Intent(context, VirusService.class);
                    i.setAction("scan_package");
                    i.putExtra("pkg", packageName);
                    context.startService(i);
                }
            }
        }
    }
}
