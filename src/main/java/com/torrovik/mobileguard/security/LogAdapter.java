/*
 * Adapter that lists stored scan log entries, one row per ScanLogEntry, showing a title by scan
 * type, a result line and the scan time. Rows cache their three TextViews in a
 * LogAdapterViewHolder kept on the view's tag. The list is held by reference, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.torrovik.mobileguard.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.entry.ScanLogEntry;

import java.util.Date;
import java.util.List;

import unnamed.DateUtils;

public class LogAdapter extends BaseAdapter {

	private List<ScanLogEntry> mlist;
	private Context context;

	/**
	 * Package-private; the list must be non-null, since getCount reads its size.
	 */
	LogAdapter(List<ScanLogEntry> mlist,Context context) {
		this.mlist =mlist;
		this.context=context;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScanLogEntry entry = mlist.get(position);

		LogAdapterViewHolder holder;

		if (convertView == null) {
			holder = new LogAdapterViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.virus_scanlog_adapter, null);
			holder.virus_log_item_rusult = (TextView) convertView.findViewById(R.id.virus_log_item_rusult);
			holder.virus_log_item_time = (TextView) convertView.findViewById(R.id.virus_log_item_time);
			holder.virus_log_item_title = (TextView) convertView.findViewById(R.id.virus_log_item_title);
			convertView.setTag(holder);
		} else {
			holder = (LogAdapterViewHolder) convertView.getTag();
		}

		// 按扫描类型显示标题
		switch (entry.scanType){
		// Type 1556 maps to phonevirus_main_tv1 and 1573 to phonevirus_main_tv0; either one shows
		// speed_scan_cancle when cancelFalg is set.
		case 1556:
			if(entry.cancelFalg){
				holder.virus_log_item_title.setText(R.string.speed_scan_cancle);
			}
			else{
				holder.virus_log_item_title.setText(R.string.phonevirus_main_tv1);

			}
			break;
		case 1573:
			if(entry.cancelFalg){
				holder.virus_log_item_title.setText(R.string.speed_scan_cancle);
			}
			else{
				holder.virus_log_item_title.setText(R.string.phonevirus_main_tv0);

			}
			break;
		}
		// The resource format string receives virusCount, then clearCount, in that order.
		holder.virus_log_item_rusult.setText(String.format(context
				.getString(R.string.virus_log_item_rusult), entry.virusCount,
				entry.clearCount));

		// scanDate is read as epoch milliseconds and shown as month/day hour:minute.
		holder.virus_log_item_time.setText(DateUtils.format(
				new Date(entry.scanDate), "MM/dd HH:mm"));

		return convertView;
	}


}
