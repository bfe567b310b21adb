package com.torrovik.mobileguard.security;

import com.torrovik.mobileguard.security.entry.InstallAppEntry;

import java.util.List;

/**
 * Hears a virus scan of the scan engine, on the scan's thread. virus_Flag of an entry: 3 virus,
 * 4 dangerous, 2 pseudo (a known app's name under another signature), 0 safe.
 */
public interface EScanListener {
	void onInitialize();

	void onPackageScanProgress(int progress, InstallAppEntry entry);

	/** The scan goes on to the APK files on the SD card (the install-time scan has none). */
	default void onSDCardScan() {
	}

	void onSdcardScanProgress(InstallAppEntry entry);

	void onCloudScan();

	/** 1590 cloud scan is off (asks to turn it on), 1591 the server's message, 1592 no network. */
	void onCloudScanError(int type, String errorStr);

	/** The apps that the cloud check found to be viruses. */
	void onScanFinished(boolean canceled, List<InstallAppEntry> list);
}
