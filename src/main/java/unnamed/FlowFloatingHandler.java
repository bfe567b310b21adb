package unnamed;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.deskfloating.FlowFloatingView;

/**
 * Message 3 shows the traffic speed of the last 3 s in the traffic float and repeats while the
 * float is added. With the screen off the figure is not updated.
 */
public class FlowFloatingHandler extends Handler {
    private final FlowFloatingView view;

    public FlowFloatingHandler(FlowFloatingView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 3 || !FlowFloatingView.isAdded(view)) {
            return;
        }
        removeMessages(3);
        if (FlowFloatingView.isEnabled(view)) {
            long total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            long perSecond = Math.max(0, total - FlowFloatingView.getTrafficBaseline(view)) / 3;
            FlowFloatingView.setTrafficBaseline(view, total);
            ((TextView) FlowFloatingView.getFloatView().findViewById(R.id.tv_flow_info)).setText(
                    Formatter.formatFileSize(FlowFloatingView.contextOf(view), perSecond) + "/S");
        }
        sendEmptyMessageDelayed(3, 3000);
    }
}
