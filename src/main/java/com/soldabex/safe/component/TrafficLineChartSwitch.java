package com.soldabex.safe.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soldabex.safe.R;

/** Switches a traffic chart between mobile data and Wi-Fi; names the network that is shown. */
public class TrafficLineChartSwitch extends TextView {
    public boolean wifi;

    public TrafficLineChartSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.traffic_chart_mobile);
    }

    public void toggle() {
        wifi = !wifi;
        setText(wifi ? R.string.traffic_chart_wifi : R.string.traffic_chart_mobile);
    }
}
