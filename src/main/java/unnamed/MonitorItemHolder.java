/*
 * Caches the date and value text views of a TrafficMonitorAdapter row so recycled rows are rebound
 * without lookups.
 */
package unnamed;

import android.widget.TextView;

import com.torrovik.mobileguard.module.traffic.view.TrafficListActivity;

/**
 * 流量适配器封装
 */
public final class MonitorItemHolder {
	/**
	 * 日期与值
	 */
	TextView dateText, valueText;
	final TrafficListActivity activity;

	protected MonitorItemHolder(TrafficListActivity activity) {
		this.activity = activity;
	}
}
