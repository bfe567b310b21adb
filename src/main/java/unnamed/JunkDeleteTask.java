/*
 * Deletes the junk selection from JunkDeleteCallback one FolderItem at a time, reporting each
 * through onJunkDeleted and then sending onJunkDeleteDone; other list entries are skipped.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * 清理任务-垃圾
 */
final class JunkDeleteTask extends CleanTask {

	public JunkDeleteTask(TaskCallback callback) {
		super(callback);
	}

	@Override
	public final void execute() {
		if (cancelled) {
			return;
		}
		JunkDeleteCallback cb = (JunkDeleteCallback) callback;
		List<Object> tempList = cb.getJunkSelected();
		if (tempList.isEmpty()) {
			cb.onJunkDeleteDone();
			return;
		}
		try {
			for (Object obj : tempList) {
				if (cancelled) {
					return;
				}
				if (obj instanceof FolderItem) {
					FolderItem item = (FolderItem) obj;
					if (!Checks.isEmpty(item.name)) {
						FileUtil.delete(new File(item.name));
					}
					if (cancelled) {
						return;
					}
					// The item is reported whatever FileUtil.delete did, and also when name is
					// empty and nothing was deleted.
					cb.onJunkDeleted(item);
				}
			}
		} finally {
			// Runs on cancel returns and on exceptions too, so the selection list is emptied on
			// those exits as well.
			tempList.clear();
		}
		if (!cancelled) {
			cb.onJunkDeleteDone();
		}
	}
}
