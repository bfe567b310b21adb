/*
 * Deletes the APK files the host has selected, reporting each deleted ApkInfo and then completion
 * unless cancelled; the selection list is emptied in every outcome.
 */
package unnamed;

import java.io.File;
import java.util.List;

final class OptimizeApkCleanTask extends CleanTask {

	public OptimizeApkCleanTask(TaskCallback job) {
		super(job);
	}

	@Override
	public final void execute() {
		if (cancelled)
			return;
		ApkCleanHost host = (ApkCleanHost) callback;
		List<?> list = host.getApkCleanSelected();
		if (list.isEmpty()) {
			host.onApkCleanDone();
			return;
		}
		try {
			for (Object o : list) {
				if (cancelled)
					return;
				if (!(o instanceof ApkInfo))
					continue;
				ApkInfo item = (ApkInfo) o;
				// An item with an empty path counts as deleted without touching the file system.
				boolean deleted = true;
				if (!Checks.isEmpty(item.path))
					deleted = FileUtil.delete(new File(item.path));
				if (cancelled)
					return;
				if (deleted)
					host.onApkCleanDeleted(item);
			}
		} finally {
			list.clear();
		}
		if (cancelled)
			return;
		host.onApkCleanDone();
	}
}
