package unnamed;

import android.os.CountDownTimer;

import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;

/** Waits for the other phone's location; when the time is up, the request counts as failed. */
public class ProtectCountDownTimer extends CountDownTimer {
    private final HeartProtectHistoryActivity activity;

    public ProtectCountDownTimer(HeartProtectHistoryActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (HeartRequestState.requesting) {
            HeartRequestState.requesting = false;
            HeartProtectHistoryActivity.updateProtectLog(activity, 2);
        }
    }
}
