/*
 * Finds folders on mounted external storage that were left by apps no longer installed. Each row
 * of the _software table gives an encrypted relative path, package and app name; a path that
 * exists under external storage and whose package is not installed becomes a flagged FolderItem
 * with its size. Results are collected first and delivered through onSoftwareFound only after the
 * whole table has been read, then onSoftwareScanDone is sent unless cancelled.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 软件扫描任务
 */
final class SoftwareScanTask extends BaseScanTask {

    public SoftwareScanTask(BaseCallback callback) {
        super(callback);
    }

    /**
     * Removes at most one entry whose name equals path, ignoring case; breaking right after remove
     * keeps the for-each iterator from failing on the changed list.
     */
    private static void removeEntryByPath(final String path,
                                          List<FolderItem> paths) {
        if (!paths.isEmpty()) {
            for (FolderItem p : paths) {
                if (p.name.equalsIgnoreCase(path)) {
                    paths.remove(p);
                    break;
                }
            }
        }
    }

    @Override
     public final void execute() {
        if (cancelled) {
            return;
        }
		SoftwareScanCallback callback = (SoftwareScanCallback) this.callback;
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			callback.onSoftwareScanDone();
			return;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseHolder.database.openDatabase();
			cursor = db.rawQuery("select * from _software", null);
			if (cursor == null) {
				if (!cancelled) {
					callback.onSoftwareScanDone();
				}
				// The return still runs the finally block, which closes the database.
				return;
			}
			if (cursor.getCount() > 0) {
				List<FolderItem> appDirs = new ArrayList<FolderItem>(
				        cursor.getCount());
				while (cursor.moveToNext()) {
					// A cancel stops reading, and the collected items are then not sent.
					if (cancelled) {
						break;
					}
					String path = cursor.getString(cursor
					        .getColumnIndex("_path"));
					path = StringCipher.decryptString(path, "CIPHER_SEED_PLACEHOLDER");
					File startPath = new File(Environment
					        .getExternalStorageDirectory(), path);
					if (startPath.exists()) {
						String packageName = cursor.getString(cursor
						        .getColumnIndex("_package"));
						packageName = StringCipher.decryptString(packageName,
						        "CIPHER_SEED_PLACEHOLDER");
						boolean isInstalled = PackageUtils.isPackageInstalled(
						        AppManager.getInstance().context, packageName);
						// The last row naming a path decides it: rows (x, uninstalled) then (x,
						// installed) report nothing, while the reverse order reports x.
						removeEntryByPath(startPath.getPath(), appDirs);
						if (!isInstalled) {
							FolderItem appDir = new FolderItem();
							String appName = cursor.getString(cursor
							        .getColumnIndex("_name"));
							appName = StringCipher.decryptString(appName,
							        "CIPHER_SEED_PLACEHOLDER");
							appDir.flagged = true;
							appDir.size = FileUtil.getSize(startPath);
							appDir.path = appName;
							appDir.name = startPath.getPath();
							appDirs.add(appDir);
						}
					}
				}
				if (!cancelled && !appDirs.isEmpty()) {
					for (FolderItem appDir : appDirs) {
						callback.onSoftwareFound(appDir);
					}
				}
			}
		} catch (Exception e) {
			// Errors, including a null database from openDatabase, are logged, and the scan still
			// ends with Done.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				DatabaseHolder.database.closeDatabase();
			}
		}
		if (!cancelled) {
			callback.onSoftwareScanDone();
		}
	}
}
