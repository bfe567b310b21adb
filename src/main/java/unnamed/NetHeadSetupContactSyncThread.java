package unnamed;

import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.net.NetHeadThirdActivity;

/**
 * The setup's last step, with the contacts option on: the contacts go onto the white list and the
 * cloud's (NetHeadContactSyncThread.sync).
 */
public final class NetHeadSetupContactSyncThread extends Thread {
    private final NetHeadThirdActivity activity;

    public NetHeadSetupContactSyncThread(NetHeadThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (NetHeadThirdActivity.getWhiteHistoryDal(activity) == null) {
            NetHeadThirdActivity.setWhiteHistoryDal(activity, WhiteHistoryDal.getInstance(activity));
        }
        NetHeadContactSyncThread.sync(activity.getApplicationContext(), NetHeadThirdActivity.getWhiteHistoryDal(activity));
    }
}
