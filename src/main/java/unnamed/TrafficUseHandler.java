package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficUseActivity;
import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;

import java.util.List;

/**
 * Shows the loaded usage list, or that no app used mobile data, and ends the loading.
 */
public final class TrafficUseHandler extends Handler {
    private final TrafficUseActivity activity;

    public TrafficUseHandler(TrafficUseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        List<AppTrafficMonthEntiy> apps = TrafficUseActivity.getUsageList(activity);
        boolean empty = apps == null || apps.isEmpty();
        activity.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        TrafficUseActivity.getListView(activity).setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            TrafficUseInfo info = new TrafficUseInfo(activity, apps);
            TrafficUseActivity.setInfo(activity, info);
            TrafficUseActivity.getListView(activity).setAdapter(info);
        }
        TrafficUseActivity.hideLoading(activity);
    }
}
