package com.torrovik.mobileguard.security;

import android.view.View;

/**
 * Opens the list of safe apps from the result view; its ViewStub is inflated on the first visit.
 */
class WhiteListClickListener implements View.OnClickListener {
	final VirusScanMainActivity activity;

	WhiteListClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.white_list.size() == 0) {
			return;
		}
		activity.addStack(VirusScanMainActivity.VIEW_GROUP_SCAN_MORE);
		if (!activity.inflateWhiteList) {
			activity.viewstub_viruswhitelist.inflate();
			activity.loadWhiteAppList();
			activity.inflateWhiteList = true;
		}
		activity.virus_scan_tb.showBackButton();
		activity.viewScanResult.setVisibility(View.GONE);
		activity.viewstub_virusdanger.setVisibility(View.GONE);
		activity.viewstub_virusfake.setVisibility(View.GONE);
		activity.viewstub_viruswhitelist.setVisibility(View.VISIBLE);
	}
}
