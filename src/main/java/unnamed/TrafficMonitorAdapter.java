/*
 * Lists traffic records, one row per NetworkEntity, showing its date as month and day and its byte
 * value through ByteFormatter. Rows are recycled through MonitorItemHolder tags, and each row's
 * minimum height comes from the activity, so row size follows TrafficListActivity.getItemHeight.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.traffic.entity.NetworkEntity;
import com.torrovik.mobileguard.module.traffic.view.TrafficListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 申明ListView适配器
 * 
 */
public final class TrafficMonitorAdapter extends BaseAdapter {
	final TrafficListActivity activity;
	Context context;
	/**
	 * 历史记录
	 */
	List<NetworkEntity> records;

	/**
	 * @param context
	 *            上下文
	 * @param records
	 *            历史记录
	 */
	public TrafficMonitorAdapter(TrafficListActivity activity, Context context,
			List records) {
		super();
		this.activity = activity;
		this.context = context;
		this.records = records;
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		MonitorItemHolder holder;
		// 第一次设置默认布局
		if (view == null) {
			holder = new MonitorItemHolder(activity);
			view = LayoutInflater.from(context).inflate(
					R.layout.traffic_monitor_item, null);
			// 日期文字
			holder.dateText = (TextView) view
					.findViewById(R.id.tv_traffic_monitor_date);
			// 流量数值
			holder.valueText = (TextView) view
					.findViewById(R.id.tv_traffic_monitor_value);
			view.setTag(holder);
		} else {
			holder = (MonitorItemHolder) view.getTag();
		}

        // getDate is read as epoch milliseconds; the pattern prints a two-digit month and day with
        // the 月 and 日 markers and a trailing space.
        holder.dateText.setText(new SimpleDateFormat(
                "MM月dd日"+" ").format(new Date(records.get(position).getDate())));
		holder.valueText.setText(ByteFormatter.formatBytes(records
				.get(position).getValue()));
		// Set on every bind, so recycled views also take the current item height.
		view.setMinimumHeight(TrafficListActivity.getItemHeight(activity));
		return view;
	}
}
