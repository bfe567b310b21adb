package unnamed;

import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.FeedbackActivity;

/**
 * Answer to a feedback: the progress dialog goes, and a sent feedback closes the screen.
 */
public final class FeedbackSubmitCallback extends JsonResponseHandler {
    private final FeedbackActivity activity;

    public FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        activity.removeDialog(1);
        if (ResponseParser.isSuccessResult(content)) {
            Toast.makeText(activity, R.string.feedback_result_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.feedback_result_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.removeDialog(1);
        Toast.makeText(activity, R.string.feedback_result_failure, Toast.LENGTH_SHORT).show();
    }
}
