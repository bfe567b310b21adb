/*
 * Handles the "app_boot_up" event by asking VirusService to update the virus database, but only
 * when automatic updates are enabled and Wi-Fi is connected; otherwise the event is ignored.
 */
package unnamed;

import android.content.Intent;

import com.torrovik.mobileguard.module.antivirus.controller.VirusService;

public final class AppBootReceiver extends EventHandler {
    @Override
    public final String getName() {
        return "app_boot_up";
    }

    @Override
    public final void handleEvent(Event event) {
        if (AntivirusSettings.isAutoUpdateDb()) {
            if (NetworkUtils.isWifiConnected(AppManager.getInstance().context)) {
                Intent intent = new Intent(AppManager.getInstance().context, VirusService.class);
                // Uses the same "update_virus_db" action that AntivirusPackageChangeReceiver sends
                // on connectivity changes.
                intent.setAction("update_virus_db");
                AppManager.getInstance().context.startService(intent);
            }
        }
    }
}
