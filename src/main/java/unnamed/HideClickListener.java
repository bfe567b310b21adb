/*
 * Stops following a download from the progress dialog. It closes the dialog, drops and cancels the
 * notification, marks the callback cancelled so onFailure stays silent, and removes the URL from
 * the running tasks.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.plugin.PluginDownloadService;

final class HideClickListener implements View.OnClickListener {
    final PluginDownloadCallback callback;

    HideClickListener(PluginDownloadCallback pluginDownloadCallback) {
        this.callback = pluginDownloadCallback;
    }

    @Override
    public final void onClick(View v) {
        callback.dialog.dismiss();
        callback.remoteViews = null;
        callback.cancelNotification();
        callback.cancelled = true;
        PluginDownloadService.downloadTasks.remove(callback.url);
    }
}
