/*
 * Collapses an expanded virus row when it is tapped. If the description panel is visible, the
 * entry's showVirusDetail flag is cleared, the panel and its details and uninstall buttons are
 * hidden, and the arrow is shown. Taps on collapsed rows do nothing.
 */
package com.torrovik.mobileguard.security;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;

class VirusItemCollapseClickListener implements AdapterView.OnItemClickListener {
	final VirusScanMainActivity activity;

	VirusItemCollapseClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LinearLayout descriptionPanel = (LinearLayout) view
				.findViewById(R.id.virus_descpition_below);
		ImageView arrowView = (ImageView) view
				.findViewById(R.id.virus_item_arrow_right);
		TextView detailsButton = (TextView) view
				.findViewById(R.id.virus_item_app_details);
		TextView uninstallButton = (TextView) view
				.findViewById(R.id.virus_item_app_uninstall);
		if (descriptionPanel.getVisibility() == 0) {
			((InstallAppEntry) activity.virus_list.get(position)).showVirusDetail = false;
			// 8 is View.GONE and 0 is View.VISIBLE.
			descriptionPanel.setVisibility(8);
			detailsButton.setVisibility(8);
			uninstallButton.setVisibility(8);
			arrowView.setVisibility(0);
		}
	}
}
