/*
 * Closes the download progress dialog and moves progress into an ongoing notification; showDialog
 * attaches it to the dialog's left button.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final PluginDownloadCallback callback;

    RetryClickListener(PluginDownloadCallback pluginDownloadCallback) {
        this.callback = pluginDownloadCallback;
    }

    @Override
    public final void onClick(View v) {
        callback.dialog.dismiss();
        callback.showNotification();
    }
}
