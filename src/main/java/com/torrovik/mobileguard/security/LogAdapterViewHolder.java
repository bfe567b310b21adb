package com.torrovik.mobileguard.security;

import android.widget.TextView;

/**
 * The views of one row of the scan log.
 */
class LogAdapterViewHolder {
	final LogAdapter adapter;
	TextView virus_log_item_title;
	TextView virus_log_item_rusult;
	TextView virus_log_item_time;

	LogAdapterViewHolder(LogAdapter logAdapter) {
		adapter = logAdapter;
	}
}
