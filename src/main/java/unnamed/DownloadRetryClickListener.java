/*
 * Handles the confirm button of the "download this plugin?" dialog that
 * PluginHelper.downloadPlugin builds. It closes the dialog. If a network is available it starts
 * the download service with a progress dialog; otherwise it shows a no-network toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.plugin.PluginApkInfo;
import com.torrovik.mobileguard.plugin.PluginDownloadService;

import java.io.File;

final class DownloadRetryClickListener implements View.OnClickListener {
    /**
     * Target path handed to the service; PluginHelper names this file after a digest of the
     * download URL.
     */
    final File file;
    final DialogFactory dialog;
    final PluginApkInfo info;

    DownloadRetryClickListener(DialogFactory dialogFactory, PluginApkInfo pluginApkInfo, File file) {
        this.dialog = dialogFactory;
        this.info = pluginApkInfo;
        this.file = file;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        if (NetworkUtils.isNetworkConnected(AppManager.getInstance().context)) {
            // The listener is registered before the service starts, so PluginDownloadEventListener
            // is on the bus when the plugin_download result event is posted.
            EventBus.getInstance().register(PluginHelper.downloadListener);
            Intent service = new Intent(AppManager.getInstance().context, PluginDownloadService.class);
            service.putExtra("extra_info", this.info);
            service.putExtra("extra_url", this.info.downloadUrl);
            service.putExtra("extra_path", this.file.getPath());
            service.putExtra("extra_show_dialog", true);
            AppManager.getInstance().context.startService(service);
            return;
        }
        Toast.makeText(AppManager.getInstance().context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
    }
}
