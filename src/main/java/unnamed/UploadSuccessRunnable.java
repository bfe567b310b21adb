/*
 * Shows the upload-success toast when SmsUploadCallback posts it. A NullPointerException, such as
 * one raised when the fragment no longer has an activity, is caught and logged instead.
 */
package unnamed;

import android.widget.Toast;

import com.torrovik.mobileguard.R;

final class UploadSuccessRunnable implements Runnable {
    final SmsUploadCallback callback;

    UploadSuccessRunnable(SmsUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Toast.makeText(callback.fragment.getActivity(), R.string.upload_success_toast, Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
