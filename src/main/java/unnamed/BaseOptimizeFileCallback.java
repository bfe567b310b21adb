/*
 * Collects scan results into seven CleanGroup lists owned by an OptimizeFileActivity and reports
 * progress to that activity's handler. onStart zeroes the activity's selected size, arms a
 * countdown with the size of the activity's group list and posts message 16. Each found callback
 * adds the file to its group and adds the file's size to the total. Each done callback marks its
 * group state 1, posts 256 and ticks the countdown. The constructor calls getActivity() before any
 * subclass field is initialized, so a subclass must be able to answer it at that point.
 */
package unnamed;

import android.os.Message;

import com.torrovik.mobileguard.module.optimize.controller.OptimizeFileActivity;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseOptimizeFileCallback implements FileScanCallbacks {
	
	/**
	 * Counts the scan groups still running: set in onStart, lowered once per done callback, and
	 * atomic so that decrements from concurrent callers are not lost.
	 */
	private AtomicInteger pendingCount = new AtomicInteger();
	private CleanGroup tempGroup;
	private CleanGroup apkGroup;
	private CleanGroup largeGroup;
	private CleanGroup duplicateGroup;
	private CleanGroup bigGroup;
	private CleanGroup photoGroup;
	private CleanGroup videoGroup;
	private WeakHandler handler;

	public BaseOptimizeFileCallback() {
		OptimizeFileActivity activity = getActivity();
		this.tempGroup = OptimizeFileActivity.getGroup0(activity);
		this.apkGroup = OptimizeFileActivity.getGroup3(activity);
		this.largeGroup = OptimizeFileActivity.getGroup7(activity);
		this.duplicateGroup = OptimizeFileActivity.getGroup8(activity);
		this.bigGroup = OptimizeFileActivity.getGroup9(activity);
		this.photoGroup = OptimizeFileActivity.getGroup10(activity);
		this.videoGroup = OptimizeFileActivity.getGroup11(activity);
		this.handler = OptimizeFileActivity.getHandler(activity);
	}

	/**
	 * Posts message 4 for every finished group, then 18 when the countdown reaches zero. Example:
	 * with a group list of size 7, the seventh call makes decrementAndGet return 0. A call made
	 * before onStart starts from 0 and goes to -1, so onStart must come first.
	 */
	private void onTaskDone() {
		this.handler.sendEmpty(4);

		if (this.pendingCount.decrementAndGet() == 0) {
			this.handler.obtainMessage(18).sendToTarget();
		}
	}

	@Override
	public void onCancel() {
		this.handler.obtainMessage(19).sendToTarget();
	}

	@Override
	public void onFailure(Throwable throwable) {
		throwable.printStackTrace();
	}

	public abstract OptimizeFileActivity getActivity();

	@Override
	public void onStart() {
		// Reset before any found callback adds to it, so the total covers only the current scan.
		OptimizeFileActivity.setSelectedSize(getActivity(), 0L);
		this.pendingCount.set(OptimizeFileActivity.getGroups(getActivity()).size());
		this.handler.obtainMessage(16).sendToTarget();
	}

	@Override
	public final void onApkScanDone() {
		// The same three steps close every group: state 1, message 256, then the countdown.
		this.apkGroup.state = 1;
		this.handler.sendEmpty(256);
		onTaskDone();
	}

	@Override
	public final void onApkFound(FileInfo info) {
		// Every file found is added to the total whether or not it is selected; finds of 100 and
		// 250 bytes raise it by 350.
		this.apkGroup.items.add(info);
		OptimizeFileActivity activity = getActivity();
		OptimizeFileActivity.setSelectedSize(activity,
				OptimizeFileActivity.getSelectedSize(activity) + info.size);
	}

	@Override
	public final void onMediaImageScanDone() {
		this.duplicateGroup.state = 1;
		this.handler.sendEmpty(256);
		onTaskDone();
	}

	@Override
	public final void onMediaImageFound(FileInfo info) {
		this.duplicateGroup.items.add(info);
		OptimizeFileActivity activity = getActivity();
		OptimizeFileActivity.setSelectedSize(activity,
				OptimizeFileActivity.getSelectedSize(activity) + info.size);
	}

	@Override
	public final void onPackageSizeDone() {
		this.tempGroup.state = 1;
		this.handler.sendEmpty(256);
		onTaskDone();
	}

	@Override
	public final void onPackageSizeFound(FileInfo info) {
		// Package-size entries are forced selected and disabled, and each one is also posted as
		// message 17 with the file as obj.
		info.selected = true;
		info.enabled = false;
		OptimizeFileActivity activity = getActivity();
		OptimizeFileActivity.setSelectedSize(activity,
				OptimizeFileActivity.getSelectedSize(activity) + info.size);
		this.tempGroup.items.add(info);
		Message message = this.handler.obtainMessage(17);
		message.obj = info;
		message.sendToTarget();
	}

	@Override
	public final void onMediaAudioScanDone() {
		this.bigGroup.state = 1;
		this.handler.sendEmpty(256);
		onTaskDone();
	}

	@Override
	public final void onMediaAudioFound(FileInfo info) {
		OptimizeFileActivity activity = getActivity();
		OptimizeFileActivity.setSelectedSize(activity,
				OptimizeFileActivity.getSelectedSize(activity) + info.size);
		this.bigGroup.items.add(info);
	}

	@Override
	public final void onImageHostScanDone() {
		this.videoGroup.state = 1;
		this.handler.sendEmpty(256);
		onTaskDone();
	}

	@Override
	public final void onImageHostFound(FileInfo info) {
		OptimizeFileActivity activity = getActivity();
		OptimizeFileActivity.setSelectedSize(activity,
				OptimizeFileActivity.getSelectedSize(activity) + info.size);
		// Marked selected after its size is counted, then posted as message 17 in the same way as
		// package-size entries.
		info.selected = true;
		this.videoGroup.items.add(info);
		Message message = this.handler.obtainMessage(17);
		message.obj = info;
		message.sendToTarget();
	}

	@Override
	public final void onApkHostScanDone() {
		this.largeGroup.state = 1;
		this.handler.sendEmpty(256);
		onTaskDone();
	}

	@Override
	public final void onApkHostFound(FileInfo info) {
		this.largeGroup.items.add(info);
		// Only files that arrive already selected are posted as message 17, but the size of every
		// file is counted.
		if (info.selected) {
			Message message = this.handler.obtainMessage(17);
			message.obj = info;
			message.sendToTarget();
		}

		OptimizeFileActivity activity = getActivity();
		OptimizeFileActivity.setSelectedSize(activity,
				OptimizeFileActivity.getSelectedSize(activity) + info.size);
	}

	@Override
	public final void onVideoHostScanDone() {
		this.photoGroup.state = 1;
		this.handler.sendEmpty(256);
		onTaskDone();
	}

	@Override
	public final void onVideoHostFound(FileInfo info) {
		this.photoGroup.items.add(info);
		OptimizeFileActivity activity = getActivity();
		OptimizeFileActivity.setSelectedSize(activity,
				OptimizeFileActivity.getSelectedSize(activity) + info.size);
	}
}
