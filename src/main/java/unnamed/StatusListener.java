package unnamed;

import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;

/**
 * Hears the other phone's answer to a location request ("heart_address_result": the follow phone
 * and the address): the pending entry gets the address and is kept, and the waiting stops.
 */
public class StatusListener extends EventSubscriber {
    private final HeartProtectHistoryActivity activity;

    public StatusListener(HeartProtectHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getEventType() {
        return "heart_address_result";
    }

    @Override
    public void onEvent(EventMessage message) {
        Object[] args = message.getArgs();
        if (HeartProtectHistoryActivity.protectLog == null || args == null || args.length < 2
                || !String.valueOf(args[0]).equals(HeartProtectHistoryActivity.protectLog.connect_number)) {
            return;
        }
        HeartRequestState.requesting = false;
        HeartProtectHistoryActivity.cancelAllTimers(activity);
        HeartProtectHistoryActivity.protectLog.operatorType = 1;
        HeartProtectHistoryActivity.protectLog.content = "获取对方位置成功";
        HeartProtectHistoryActivity.protectLog.address = String.valueOf(args[1]);
        HeartProtectHistoryActivity.updateProtectLog(activity, 1);
    }
}
