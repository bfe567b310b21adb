package com.torrovik.mobileguard.service;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.torrovik.mobileguard.protect.entity.InstallRecordEntry;

/**
 * Takes the size of the app just installed into its install record, which then goes into the
 * safety report's records, and wakes PackageService, which waits for it.
 */
class PackageService$PkgSizeObserver extends IPackageStatsObserver.Stub {
	private final PackageService service;
	private final InstallRecordEntry record;

	PackageService$PkgSizeObserver(PackageService service, InstallRecordEntry record) {
		this.service = service;
		this.record = record;
	}

	@Override
	public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		synchronized (record) {
			if (succeeded) {
				record.appSize = stats.codeSize;
			}
			service.installRecordDal.insertInstallRecord(record);
			record.notify();
		}
	}
}
