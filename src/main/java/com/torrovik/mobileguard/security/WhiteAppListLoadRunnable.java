/*
 * Binds the white-list page. It finds its list view, wraps white_list in a
 * VirusFakeListViewAdapter with the activity as listener and the uninstall action hidden, and
 * keeps the adapter so VirusScanFinishedRunnable can refresh it.
 */
package com.torrovik.mobileguard.security;

import android.widget.ListView;

import com.torrovik.mobileguard.R;

class WhiteAppListLoadRunnable implements Runnable {
	final VirusScanMainActivity activity;

	WhiteAppListLoadRunnable(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.white_listview = (ListView) activity
				.findViewById(R.id.virus_white_listview);
		activity.whilte_adapter = new VirusFakeListViewAdapter(activity,
				activity.white_list);
		activity.whilte_adapter
				.setAdapterListener(activity);
		activity.whilte_adapter.setUninstallVisibility(false);
		activity.white_listview
				.setAdapter(activity.whilte_adapter);
	}
}
