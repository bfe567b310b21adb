/*
 * Runs on the main looper for SoftApkFragment. Message 0 marks the end of the scan: it updates the
 * empty view, refreshes the list and hides the progress bar. Message 1 marks the end of a
 * deletion: it also updates the button labels and dismisses the progress dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class SoftApkHandler extends Handler {
    final SoftApkFragment fragment;

    public SoftApkHandler(SoftApkFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                fragment.updateEmptyView();
                fragment.adapter.notifyDataSetChanged();
                fragment.progressBar.setVisibility(View.GONE);
                break;
            // By this point the posted runnable has removed the deleted entries from the list and
            // the selection, so the labels show the smaller count.
            case 1:
                fragment.updateEmptyView();
                fragment.adapter.notifyDataSetChanged();
                fragment.refreshButtonLabels();
                fragment.progressDialog.dismiss();
                break;
        }
    }
}
