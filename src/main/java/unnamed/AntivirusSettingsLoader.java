/*
 * On stop, copies three antivirus switches from the "mobileguard" preferences into
 * AntivirusSettings; start does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AntivirusSettingsLoader implements LifecycleCallback {

    @Override
    public final void onStart(Context context) {

    }

    @Override
    public final void onStop(Context context) {
        SharedPreferences sc = context.getSharedPreferences("mobileguard", Context.MODE_PRIVATE);
        AntivirusSettings.setAutoCloudScan(sc.getBoolean("virus_automatic_cloud_scan", true));
        // The keys differ: "virus_automatic_updates_library" is read and stored as the auto update
        // setting, and any switch missing from the source is written as true.
        AntivirusSettings.setAutoUpdateDb(sc.getBoolean("virus_automatic_updates_library", true));
        AntivirusSettings.setAppInstallMonitoring(sc.getBoolean("virus_app_install_monitoring", true));
    }
}
