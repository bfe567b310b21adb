/*
 * Shows the upload-failure toast when SmsUploadCallback posts it. A NullPointerException, such as
 * one raised when the fragment no longer has an activity, is caught and logged instead.
 */
package unnamed;

import android.widget.Toast;

import com.torrovik.mobileguard.R;

final class UploadFailureRunnable implements Runnable {
    final SmsUploadCallback callback;

    UploadFailureRunnable(SmsUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Toast.makeText(callback.fragment.getActivity(), R.string.upload_failure_toast, Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
