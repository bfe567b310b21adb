/*
 * Network callback for an app report upload. It passes the outcome and the throttled upload
 * progress to ReportAppActivity's handler as message codes. setContentLength must be called before
 * setProgress, since progress is computed as a share of that length. When the report was
 * cancelled, results are dropped, and a failure caused by the closed output stream confirms the
 * cancel with message 4.
 */
package unnamed;

import android.os.Message;

import com.torrovik.mobileguard.module.softwaremanager.controller.ReportAppActivity;

public final class ReportResponseHandler extends JsonResponseHandler {
    private float contentLength;
    
    /**
     * -1 means no percent has been sent yet, so the first progress call always posts one.
     */
    private int progress = -1;
    
    final ReportAppActivity activity;

    private ReportResponseHandler(ReportAppActivity activity) {
        this.activity = activity;
    }

    public ReportResponseHandler(ReportAppActivity reportAppActivity,
            byte b) {
        this(reportAppActivity);
    }

    @Override
    public final void onFailure(Throwable e) {
        LogUtil.error(e.toString());
        
        // After a cancel, only the closed-stream error counts as confirmation of the cancel; any
        // other failure is ignored.
        if (!ReportAppActivity.isCancelled(activity)) {
            ReportAppActivity.getHandler(activity).sendEmptyMessage(1);
        } else if (e.getMessage() != null
                && e.getMessage().contains("BufferedOutputStream is closed")){
            ReportAppActivity.getHandler(activity).sendEmptyMessage(4);
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (!ReportAppActivity.isCancelled(activity)) {
            boolean ok = ResponseParser.parseBooleanResult(result);

            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = ok;
            ReportAppActivity.getHandler(activity).sendMessage(msg);
        }
    }
    
    @Override
    public final void setContentLength(float c) {
        contentLength = c;
        // The dialog becomes cancelable only once the upload size is known.
        ReportAppActivity.getProgressDialog(activity).setCancelable(true);
    }

    @Override
    public final void setProgress(float p) {
        if (ReportAppActivity.isUploadApk(activity) && !ReportAppActivity.isCancelled(activity)) {
            // Example: length 2000 and p = 1000 give 50. That is a non-zero multiple of 5 that
            // differs from the last one sent, so it is posted. p = 1010 also gives 50, and that
            // one is skipped.
            int currentProgress = (int) (p/contentLength * 100);
            if (progress == -1 || (currentProgress!=0 && currentProgress%5 == 0 && currentProgress != progress)) {
                progress = currentProgress;
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = progress;
                ReportAppActivity.getHandler(activity).sendMessage(msg);
                
                // Resetting to 0 after 100 lets a later 100 be posted again instead of being seen
                // as a repeat.
                if (currentProgress == 100) {
                    progress = 0;
                }
            }
        }
    }
}
