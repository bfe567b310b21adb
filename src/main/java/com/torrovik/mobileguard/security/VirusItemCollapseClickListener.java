package com.torrovik.mobileguard.security;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;

/**
 * Row click collapses an expanded virus entry. A row that is already collapsed is left as is.
 */
class VirusItemCollapseClickListener implements AdapterView.OnItemClickListener {
	final VirusScanMainActivity activity;

	VirusItemCollapseClickListener(VirusScanMainActivity virusscanmainactivity) {
		activity = virusscanmainactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adaperview, View view, int i, long l) {
		LinearLayout linearlayout = (LinearLayout) view
				.findViewById(R.id.virus_descpition_below);
		ImageView imageview = (ImageView) view
				.findViewById(R.id.virus_item_arrow_right);
		TextView textview = (TextView) view
				.findViewById(R.id.virus_item_app_details);
		TextView textview1 = (TextView) view
				.findViewById(R.id.virus_item_app_uninstall);
		// 0 is View.VISIBLE and 8 is View.GONE. The detail panel and both buttons are hidden, and
		// the arrow is shown again.
		if (linearlayout.getVisibility() == 0) {
			((InstallAppEntry) activity.virus_list.get(i)).showVirusDetail = false;
			linearlayout.setVisibility(8);
			textview.setVisibility(8);
			textview1.setVisibility(8);
			imageview.setVisibility(0);
		}
	}
}
