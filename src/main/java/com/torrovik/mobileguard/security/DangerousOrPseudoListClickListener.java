/*
 * Opens the detail page for either the dangerous-app list or the pseudo-app list, depending on
 * which summary row was tapped. The shared view stub is inflated on first use and only set up
 * again on later visits. One of its two list views is then shown with a matching hint, and the
 * other result panels are hidden.
 */
package com.torrovik.mobileguard.security;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;
import com.torrovik.mobileguard.security.view.ScanResultView;

import java.util.List;

class DangerousOrPseudoListClickListener implements View.OnClickListener {
    final VirusScanMainActivity activity;
    
    DangerousOrPseudoListClickListener(VirusScanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
		List<InstallAppEntry> list = null;
		switch (view.getId()) {
        case R.id.virus_scan_result_dangerous:
			list = activity.dangerous_list;
            break;
        case R.id.virus_scan_result_pseudo:
			list = activity.pseudo_list;
            break;
        }
		// An empty list leaves the page and the activity stack unchanged.
		if (list.size() == 0) {
        	return;
        }
        // Page 3 is recorded on the activity stack before the views are switched.
        activity.addStack(3);
		// ViewStub.inflate can succeed only once, so inflateFake records that the stub and its
		// lists already exist.
		if (activity.inflateFake) {
			activity.setDangerousView();
		} else {
			activity.viewstub_virusfake.inflate();
			activity.loadPseudoAppList();
			activity.inflateFake = true;
		}

		// The same view id picks which of the two list views is visible and which hint text is
		// shown.
		switch (view.getId()) {
        case R.id.virus_scan_result_dangerous:
			activity.virus_dangerous_listview.setVisibility(View.VISIBLE);
			activity.virus_fake_listview.setVisibility(View.GONE);
			activity.dangerousScanResultHintTv.setText("危险软件，建议立即清除");
            break;
        case R.id.virus_scan_result_pseudo:
			activity.virus_dangerous_listview.setVisibility(View.GONE);
			activity.virus_fake_listview.setVisibility(View.VISIBLE);
			activity.dangerousScanResultHintTv.setText("仿冒软件，建议立即清除");
            break;
        }
		activity.virus_scan_tb.showBackButton();
		activity.viewScanResult.setVisibility(View.GONE);
		activity.viewstub_virusdanger.setVisibility(View.GONE);
		activity.viewstub_viruswhitelist.setVisibility(View.GONE);
		activity.viewstub_virusfake.setVisibility(View.VISIBLE);
		ScanResultView.scanCount = 1;
	}
}
