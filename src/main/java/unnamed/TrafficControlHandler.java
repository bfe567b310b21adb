package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.traffic.TrafficControlActivity;

/**
 * Shows the loaded apps with their network switches and ends the loading.
 */
public final class TrafficControlHandler extends Handler {
    private final TrafficControlActivity activity;

    public TrafficControlHandler(TrafficControlActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        TrafficControlInfo info = new TrafficControlInfo(activity, TrafficControlActivity.getTrafficList(activity));
        TrafficControlActivity.setInfo(activity, info);
        TrafficControlActivity.getListView(activity).setAdapter(info);
        TrafficControlActivity.getListView(activity).setOnItemClickListener(info);
        TrafficControlActivity.setLoaded(activity);
        TrafficControlActivity.hideLoading(activity);
    }
}
