/*
 * Runs the delete side for the same seven CleanGroup lists of an OptimizeFileActivity. Each
 * get...Selected method drains one group into a list of its selected files. Each deletion is
 * posted to the handler as message 33 carrying the freed size, and the completion of each group
 * ticks a shared countdown. onStart arms the countdown with the activity's group count and posts
 * 32, the call that reaches zero posts 34, and onCancel posts 36. A failure counts as a finished
 * group, so one failing deleter does not stop the countdown from ending.
 */
package unnamed;

import android.os.Message;

import com.torrovik.mobileguard.module.optimize.controller.OptimizeFileActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseOptimizeFileTask implements FileCleanCallbacks {
	
	/**
	 * Counts the groups not yet finished: armed in onStart and lowered by each done callback and
	 * by onFailure.
	 */
	private AtomicInteger pendingCount;
	private CleanGroup tempGroup;
	private CleanGroup apkGroup;
	private CleanGroup largeGroup;
	private CleanGroup duplicateGroup;
	private CleanGroup bigGroup;
	private CleanGroup photoGroup;
	private CleanGroup videoGroup;
	private WeakHandler handler;

	/**
	 * Calls the abstract getActivity() during construction, before subclass fields are
	 * initialized, so it must not depend on them.
	 */
	public BaseOptimizeFileTask() {
		this.pendingCount = new AtomicInteger();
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
	 * Example: with 7 groups, six done calls leave 1 and the seventh sends 34. Calls made before
	 * onStart go negative and never reach 0.
	 */
	private void onTaskDone() {
		if (this.pendingCount.decrementAndGet() == 0) {
			this.handler.obtainMessage(34).sendToTarget();
		}
	}

	@Override
	public void onCancel() {
		this.handler.obtainMessage(36).sendToTarget();
	}

	@Override
	public void onFailure(Throwable throwable) {
		// A failure counts as one finished group, so the countdown can still reach zero and post
		// 34.
		onTaskDone();
	}

	public abstract OptimizeFileActivity getActivity();

	@Override
	public void onStart() {
		this.pendingCount.set(OptimizeFileActivity.getGroups(getActivity()).size());
		this.handler.sendEmpty(32);
	}

	@Override
	public final void onApkDeleteDone() {
		onTaskDone();
	}

	@Override
	public final void onApkDeleted(FileInfo info) {
		// obj holds info.size autoboxed to a Long; every deleted callback here sends this same
		// message 33.
		Message message = this.handler.obtainMessage(33);
		message.obj = info.size;
		message.sendToTarget();
	}

	@Override
	public final List getApkSelected() {
		// Copies the selected files, then clears the whole group, unselected files included, so a
		// second call returns an empty list. Example: items A (selected), B, C (selected) give [A,
		// C] and leave the group empty.
		List list = new ArrayList();
		Iterator iter = this.apkGroup.items.iterator();
		while (iter.hasNext()) {
			FileInfo apkFile = (FileInfo) iter.next();
			if (apkFile.selected) {
				list.add(apkFile);
			}
		}
		this.apkGroup.items.clear();
		return list;
	}

	@Override
	public final void onMediaImageDeleted(FileInfo info) {
		Message message = this.handler.obtainMessage(33);
		message.obj = info.size;
		message.sendToTarget();
	}

	@Override
	public final void onMediaImageDeleteDone() {
		onTaskDone();
	}

	@Override
	public final void onTempDeleted(FileInfo info) {
		Message message = this.handler.obtainMessage(33);
		message.obj = info.size;
		message.sendToTarget();
	}

	@Override
	public final List getMediaImageSelected() {
		List list = new ArrayList();
		// Drains duplicateGroup, which onMediaImageFound filled during the scan.
		Iterator iter = this.duplicateGroup.items.iterator();
		while (iter.hasNext()) {
			FileInfo duplicateFile = (FileInfo) iter.next();
			if (duplicateFile.selected) {
				list.add(duplicateFile);
			}
		}
		this.duplicateGroup.items.clear();
		return list;
	}

	@Override
	public final void onMediaAudioDeleted(FileInfo info) {
		Message message = this.handler.obtainMessage(33);
		message.obj = info.size;
		message.sendToTarget();
	}

	@Override
	public final void onTempDeleteDone() {
		onTaskDone();
	}

	@Override
	public final List getTempSelected() {
		List list = new ArrayList();
		// Drains tempGroup, whose entries the package-size scan marked selected, so each is
		// returned unless it was deselected since.
		Iterator iter = this.tempGroup.items.iterator();
		while (iter.hasNext()) {
			FileInfo tempFile = (FileInfo) iter.next();
			if (tempFile.selected) {
				list.add(tempFile);
			}
		}
		this.tempGroup.items.clear();
		return list;
	}

	@Override
	public final void onImageDeleted(FileInfo info) {
		Message message = this.handler.obtainMessage(33);
		message.obj = info.size;
		message.sendToTarget();
	}

	@Override
	public final void onApkCleanDeleted(FileInfo info) {
		Message message = this.handler.obtainMessage(33);
		message.obj = info.size;
		message.sendToTarget();
	}

	@Override
	public final void onMediaAudioDeleteDone() {
		onTaskDone();
	}

	@Override
	public final void onVideoDeleted(FileInfo info) {
		Message message = this.handler.obtainMessage(33);
		message.obj = info.size;
		message.sendToTarget();
	}

	@Override
	public final List getMediaAudioSelected() {
		List list = new ArrayList();
		// Drains bigGroup, which onMediaAudioFound filled during the scan.
		Iterator iter = this.bigGroup.items.iterator();
		while (iter.hasNext()) {
			FileInfo bigFile = (FileInfo) iter.next();
			if (bigFile.selected) {
				list.add(bigFile);
			}
		}
		this.bigGroup.items.clear();
		return list;
	}

	@Override
	public final void onImageCleanDone() {
		onTaskDone();
	}

	@Override
	public final List getImageSelected() {
		List list = new ArrayList();
		// Drains videoGroup, whose entries onImageHostFound marked selected, so each is returned
		// unless it was deselected since.
		Iterator iter = this.videoGroup.items.iterator();
		while (iter.hasNext()) {
			FileInfo videoFile = (FileInfo) iter.next();
			if (videoFile.selected) {
				list.add(videoFile);
			}
		}
		this.videoGroup.items.clear();
		return list;
	}

	@Override
	public final void onApkCleanDone() {
		onTaskDone();
	}

	@Override
	public final List getApkCleanSelected() {
		List list = new ArrayList();
		// Drains largeGroup, which onApkHostFound filled; only entries selected now are returned.
		Iterator iter = this.largeGroup.items.iterator();
		while (iter.hasNext()) {
			FileInfo largeFile = (FileInfo) iter.next();
			if (largeFile.selected) {
				list.add(largeFile);
			}
		}
		this.largeGroup.items.clear();
		return list;
	}

	@Override
	public final void onVideoCleanDone() {
		onTaskDone();
	}

	@Override
	public final List getVideoSelected() {
		List list = new ArrayList();
		// Drains photoGroup, which onVideoHostFound filled during the scan.
		Iterator iter = this.photoGroup.items.iterator();
		while (iter.hasNext()) {
			FileInfo photoFile = (FileInfo) iter.next();
			if (photoFile.selected) {
				list.add(photoFile);
			}
		}
		this.photoGroup.items.clear();
		return list;
	}
}
