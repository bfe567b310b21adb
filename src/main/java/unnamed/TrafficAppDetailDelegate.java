package unnamed;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.component.TrafficLineChartSwitch;
import com.soldabex.safe.component.linechart.LineChartView;

/**
 * An app's traffic: its icon and name, its use of this month over mobile data and Wi-Fi, and a
 * chart of its use per day over the network that the switch names (a click switches it).
 */
public class TrafficAppDetailDelegate extends ViewDelegate implements View.OnClickListener {
    public ImageView icon;
    public TextView appName;
    public TextView trafficText;
    public ProgressBar progress;
    public TrafficLineChartSwitch chartSwitch;
    public LineChartView chart;
    private String[] days = new String[0];
    private long[] mobile = new long[0];
    private long[] wifi = new long[0];

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_traffic_app_detail;
    }

    public void bindTraffic(long mobileBytes, long wifiBytes) {
        trafficText.setText(getAttachedContext().getString(R.string.traffic_app_detail_text,
                Formatter.formatFileSize(getAttachedContext(), mobileBytes), Formatter.formatFileSize(getAttachedContext(), wifiBytes)));
    }

    /** The loaded days: the spinner goes and the chart shows them. */
    public void bindDays(String[] days, long[] mobile, long[] wifi) {
        this.days = days;
        this.mobile = mobile;
        this.wifi = wifi;
        progress.setVisibility(View.GONE);
        chart.setData(days, chartSwitch.wifi ? wifi : mobile);
    }

    @Override
    public void onClick(View v) {
        chartSwitch.toggle();
        chart.setData(days, chartSwitch.wifi ? wifi : mobile);
    }
}
