/*
 * Builds the scan home panel from a layout: a fast-scan area, a full-scan button, an
 * update-library area, a log area and a line with the library's last update time. The constructor
 * inflates the layout, looks up the child views and fills the time text once. The owning screen
 * wires each action with the setters, which only forward listeners to the matching child.
 */
package com.torrovik.mobileguard.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.EScanConfig;

import java.util.Date;

import unnamed.DateUtils;

public class ScanMainView extends LinearLayout {
	private LinearLayout fastScanLayout;
	private Button allScanButton;
	private LinearLayout updateLibraryLayout;
	private LinearLayout checkLogLayout;
	private TextView lastUpdateText;

	public ScanMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating into this view has to come before the lookups below, because findViewById only
		// finds children that are already attached.
		LayoutInflater.from(context).inflate(R.layout.child_scan_main, this);
		fastScanLayout = ((LinearLayout) findViewById(R.id.virus_fast_scan));
		allScanButton = ((Button) findViewById(R.id.allscan_bt));
		updateLibraryLayout = ((LinearLayout) findViewById(R.id.update_virus_library));
		checkLogLayout = ((LinearLayout) findViewById(R.id.check_virus_log));
		lastUpdateText = ((TextView) findViewById(R.id.virus_library_last_update));

		refreshLastUpdateText();
	}

	/**
	 * Reads the stored update time from the EScanConfig singleton, formats it as yyyy.MM.dd HH:mm
	 * and puts it into the phonevirus_main_tv4 template. The text does not follow later changes by
	 * itself, so call this again after the library updates.
	 */
	public final void refreshLastUpdateText() {
		String time = DateUtils.format(new Date(EScanConfig.getInstance().getLibraryLastUpdateTime()),
				"yyyy.MM.dd HH:mm");
		lastUpdateText.setText(String.format(getResources().getString(R.string.phonevirus_main_tv4), time));
	}

	public final void setAllScanClickListener(OnClickListener listener) {
		allScanButton.setOnClickListener(listener);
	}

	public final void setFastScanClickListener(OnClickListener fastScanClickListener) {
		fastScanLayout.setOnClickListener(fastScanClickListener);
	}

	public final void setUpdateLibraryClickListener(OnClickListener updateLibraryClickListener) {
		updateLibraryLayout.setOnClickListener(updateLibraryClickListener);
	}

	public final void setCheckLogClickListener(OnClickListener checkLogClickListener) {
		checkLogLayout.setOnClickListener(checkLogClickListener);
	}
}
