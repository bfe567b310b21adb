package unnamed;

import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;

/** The connect request's title bar: back closes the screen. */
public class SubmitHeartConnectDelegate$1 extends ToolbarClickListener {
    private final SubmitHeartConnectActivity activity;

    public SubmitHeartConnectDelegate$1(SubmitHeartConnectDelegate view, SubmitHeartConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }
}
