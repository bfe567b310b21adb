package com.torrovik.mobileguard.security;

import android.view.View;

import com.torrovik.mobileguard.security.view.ScanResultView;

/**
 * Opens the virus list from the result view; its ViewStub is inflated on the first visit. An
 * empty list opens nothing.
 */
class VirusListClickListener implements View.OnClickListener {
	final VirusScanMainActivity activity;

	VirusListClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.virus_list.size() == 0) {
			return;
		}
		activity.addStack(VirusScanMainActivity.VIEW_GROUP_SCAN_MORE);
		if (activity.inflateVirus) {
			activity.setDangerousView();
			activity.virus_adapter.notifyDataSetChanged();
		} else {
			activity.viewstub_virusdanger.inflate();
			activity.init_virus_danger();
			activity.inflateVirus = true;
		}
		activity.virus_scan_tb.showBackButton();
		activity.viewScanResult.setVisibility(View.GONE);
		activity.viewstub_virusfake.setVisibility(View.GONE);
		activity.viewstub_viruswhitelist.setVisibility(View.GONE);
		activity.viewstub_virusdanger.setVisibility(View.VISIBLE);
		ScanResultView.scanCount = 2;
	}
}
