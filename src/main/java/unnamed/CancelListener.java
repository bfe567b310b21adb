/*
 * When the download progress dialog is cancelled, for instance with the back key, the download's
 * progress moves into an ongoing notification instead.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final PluginDownloadCallback callback;

    CancelListener(PluginDownloadCallback pluginDownloadCallback) {
        this.callback = pluginDownloadCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        callback.showNotification();
    }
}
