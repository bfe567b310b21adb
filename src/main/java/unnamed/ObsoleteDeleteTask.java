/*
 * Deletes the obsolete selection from ObsoleteDeleteCallback one FolderItem at a time, reports
 * through onObsoleteDeleted only the items whose deletion succeeded, then sends
 * onObsoleteDeleteDone unless cancelled.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * 清理任务-过期
 */
final class ObsoleteDeleteTask extends CleanTask {

	public ObsoleteDeleteTask(TaskCallback callback) {
		super(callback);
	}

	@Override
	public final void execute() {
		if (cancelled) {
			return;
		}
		ObsoleteDeleteCallback cb = (ObsoleteDeleteCallback) this.callback;
		List<Object> tempList = cb.getObsoleteSelected();
		if (tempList.isEmpty()) {
			cb.onObsoleteDeleteDone();
			return;
		}
		try {
			for (Object obj : tempList) {
				if (cancelled) {
					return;
				}
				if (obj instanceof FolderItem) {
					FolderItem item = (FolderItem) obj;
					// An empty name counts as deleted, so the item is reported with no file
					// touched.
					boolean isDeleted = true;
					if (!Checks.isEmpty(item.name)) {
						isDeleted = FileUtil.delete(new File(item.name));
					}
					if (cancelled) {
						return;
					}
					if (isDeleted) {
						cb.onObsoleteDeleted(item);
					}
				}
			}
		} finally {
			// Empties the selection list on every exit, including cancel and exceptions.
			tempList.clear();
		}
		if (!cancelled) {
			cb.onObsoleteDeleteDone();
		}
	}
}
