/*
 * Completes a scan. It labels the result by scanType, folds cloud-scan hits into the virus list
 * and out of the other lists, refreshes every built adapter and sets the summary counts. While
 * scanFinished is false it also swaps the stacked page, stops the scan, writes a scan log and a
 * safe-report record, and drains the soft-reference queue. It then sets scanFinished and clears
 * scanningFlag, so a repeated call skips that block and a new scan can be started.
 */
package com.torrovik.mobileguard.security;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.protect.entity.VirusScanRecordEntry;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;
import com.torrovik.mobileguard.security.entry.ScanLogEntry;

import java.lang.ref.SoftReference;
import java.util.Iterator;

import unnamed.LogUtil;

class VirusScanFinishedRunnable implements Runnable {
    final VirusScanMainActivity activity;
	private final boolean canceled;

    VirusScanFinishedRunnable(VirusScanMainActivity activity, boolean canceled) {
        this.activity = activity;
		this.canceled = canceled;
    }

	@Override
	public void run() {
		activity.viewScanning.setCurrentApp("");
		// 1573 comes from FullScanClickListener and 1556 from FastScanClickListener; any other
		// value leaves the label unchanged.
		switch (activity.scanType) {
		case 1573:
			activity.viewScanResult
					.setScanMethod(R.string.phonevirus_main_tv0);
			break;
		case 1556:
			activity.viewScanResult
					.setScanMethod(R.string.phonevirus_main_tv1);
			break;
		default:
			break;
		}
		activity.adapter.addItem(activity.getResources().getDrawable(
				R.drawable.shape_transparent));
		activity.adapter.addItem(activity.getResources().getDrawable(
				R.drawable.shape_transparent));
		// Each cloud hit is added once to virus_list and removed from the dangerous, white and
		// pseudo lists, so it is counted only as a virus. For example, an app in pseudo_list that
		// the cloud flags moves the pseudo count down by one and the virus count up by one.
		if (activity.cloudScanResult != null) {
			Iterator<InstallAppEntry> iterator = activity.cloudScanResult
					.iterator();
			do {
				if (!iterator.hasNext())
					break;
				InstallAppEntry appEntry1 = (InstallAppEntry) iterator.next();
				if (!activity.virus_list.contains(appEntry1))
					activity.virus_list.add(appEntry1);
				if (activity.dangerous_list.contains(appEntry1))
					activity.dangerous_list.remove(appEntry1);
				if (activity.white_list.contains(appEntry1))
					activity.white_list.remove(appEntry1);
				if (activity.pseudo_list.contains(appEntry1))
					activity.pseudo_list.remove(appEntry1);
			} while (true);
			// The cloud results are emptied so a later call does not apply them again.
			activity.cloudScanResult.clear();
		}
		// These adapters are created only when their pages are first bound by
		// PseudoAppListLoadRunnable or WhiteAppListLoadRunnable, so each may still be null.
		if (activity.virus_adapter != null)
			activity.virus_adapter.notifyDataSetChanged();
		if (activity.dangerous_adapter != null)
			activity.dangerous_adapter.notifyDataSetChanged();
		if (activity.pseudo_adapter != null)
			activity.pseudo_adapter.notifyDataSetChanged();
		if (activity.whilte_adapter != null)
			activity.whilte_adapter.notifyDataSetChanged();
		// Scan time runs from startTime to the moment this runs.
		activity.viewScanResult.setScanTime(
				activity.startTime,
				System.currentTimeMillis());
		activity.viewScanResult.setAppSize(activity.scanCount);
		activity.viewScanResult
				.setPseudoCount(activity.pseudo_list.size());
		activity.viewScanResult.setVirusCount(activity.virus_list
				.size());
		activity.viewScanResult
				.setDangerousCount(activity.dangerous_list
						.size());
		activity.viewScanResult
				.setWhiteCount(activity.white_list.size());
		if (!activity.scanFinished) {
			// The top stacked page is replaced by page 2.
			activity.popStack();
			activity.addStack(2);
			activity.stopScan();
			ScanLogEntry logEntry = new ScanLogEntry();
			logEntry.scanDate = activity.startTime;
			logEntry.scanType = activity.scanType;
			// Only counted as cancelled when both flags are set
			boolean flag;
			// A cancel after a cloud-scan error has cleared realCancelFlag is logged as not
			// cancelled.
			if (canceled && activity.realCancelFlag)
				flag = true;
			else
				flag = false;
			logEntry.cancelFalg = flag;
			// clearCount adds the pseudo and dangerous counts, so 2 pseudo and 3 dangerous give 5;
			// viruses are logged separately in virusCount.
			logEntry.clearCount = activity.pseudo_list.size()
					+ activity.dangerous_list.size();
			logEntry.virusCount = activity.virus_list.size();
			activity.mScaner.addScanLog(logEntry);
			VirusScanRecordEntry recordEntry = new VirusScanRecordEntry();
			recordEntry.timestamp = activity.startTime;
			recordEntry.flag = 1;
			recordEntry.virus_count = activity.virus_list.size();
			boolean recordInserted = activity.safeReportDal
					.insertScanRecord(recordEntry);
			// add2SafeReport runs only when the record insert succeeded.
			if (recordInserted)
				activity.add2SafeReport();
			activity.mScaner.releaseSoftRef();
			(new StringBuilder(String.valueOf(VirusScanMainActivity.class
					.getSimpleName()))).append("---release drawable")
					.toString();
			LogUtil.debug();
			if (activity.tempSoftRefQueue != null) {
				// Polls until the queue returns null, which empties it; each referent is only used
				// in a log string.
				do {
					SoftReference softreference = (SoftReference) activity.tempSoftRefQueue.poll();
					if (softreference == null)
						break;
					(new StringBuilder(String.valueOf(VirusScanMainActivity.class
							.getSimpleName()))).append("---release drawable:")
							.append(softreference.get()).toString();
					LogUtil.verbose();
				} while (true);
			}
		}
		// These flags are set on every call, whether or not the scan was cancelled.
		activity.scanFinished = true;
		activity.scanningFlag = false;
	}
}
