/*
 * Updates the report screen's progress dialog from messages sent by ReportResponseHandler and the
 * report activity. Codes: 0 = final result with a Boolean in obj, 1 = failure, 2 = upload percent
 * in arg1, 3 = cancel in progress, 4 = cancel confirmed. After a result or failure the dialog text
 * is reset to "0%" so that the next show starts from zero.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.controller.ReportAppActivity;

public final class ReportHandler extends Handler {
    final ReportAppActivity activity;

    public ReportHandler(ReportAppActivity reportAppActivity) {
        this.activity = reportAppActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            Toast.makeText(
                    activity.getApplicationContext(),
                    (Boolean) msg.obj ? R.string.app_report_successfully
                            : R.string.app_report_failed, Toast.LENGTH_SHORT)
                    .show();
            ReportAppActivity.getProgressDialog(activity).dismiss();
            ReportAppActivity.getProgressDialog(activity).setMessage(activity.getString(R.string.app_report_progress, "0%"));
            // Only a delivered result closes the screen; failure leaves it open so that the user
            // can try again.
            activity.finish();
            break;
        case 1:
            ReportAppActivity.getProgressDialog(activity).dismiss();
            ReportAppActivity.getProgressDialog(activity).setMessage(activity.getString(R.string.app_report_progress, "0%"));
            Toast.makeText(activity.getApplicationContext(),
                    R.string.app_report_failed, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            ReportAppActivity.getProgressDialog(activity).setMessage(activity.getString(R.string.app_report_progress, msg.arg1 + "%"));
            LogUtil.error(msg.arg1+"%");
            // Once the upload reaches 100 the percent text is replaced by a wait message, because
            // the server has still to answer.
            if (msg.arg1 == 100) {
                ReportAppActivity.getProgressDialog(activity).setMessage(activity.getString(R.string.app_report_wait_for_response));
            }
            break;
        case 3:
            ReportAppActivity.getProgressDialog(activity).setMessage(activity.getString(R.string.app_report_cancel_processing));
            // Made non-cancelable so that the user cannot dismiss the dialog while the cancel is
            // under way.
            ReportAppActivity.getProgressDialog(activity).setCancelable(false);
            ReportAppActivity.getProgressDialog(activity).show();
            break;
        case 4:
            // The aborted flag makes the dismiss and the toast happen only once, even when message
            // 4 arrives more than once.
            if (!ReportAppActivity.isAborted(activity)) {
                ReportAppActivity.setAborted(activity);
                ReportAppActivity.getProgressDialog(activity).dismiss();
                Toast.makeText(activity.getApplicationContext(),
                        R.string.app_report_cancel_prompt, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }
}
