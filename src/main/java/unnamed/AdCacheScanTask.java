/*
 * Scans external storage for directories listed in a local database table, decrypting each row to
 * find a relative path and a label. Each row's seed is decrypted first and then used to decrypt
 * the path. Only when that directory exists is the label decrypted, and a FolderItem with the
 * directory's total size is sent through onTempFound. onTempScanDone ends the scan unless the task
 * was cancelled, and the database is closed through the shared holder afterwards.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

final class AdCacheScanTask extends BaseScanTask {
    public AdCacheScanTask(BaseCallback callback) {
        super(callback);
    }

    @Override
    public final void execute() {
        if (!this.cancelled) {
            TempScanCallback callback = (TempScanCallback) this.callback;
            if ("mounted".equals(Environment.getExternalStorageState())) {
                SQLiteDatabase db = null;
                Cursor cursor = null;
                try {
                    db = DatabaseHolder.database.openDatabase();
                    if (db == null) {
                        // There is no cancel check here, so a missing database ends the scan even
                        // after cancellation; the finally block then has nothing to close.
                        callback.onTempScanDone();
                        return;
                    }
                    cursor = db.rawQuery("select * from _ad", null);
                    if (cursor == null) {
                        if (!this.cancelled) {
                            callback.onTempScanDone();
                        }
                        return;
                    }
                    File sd = Environment.getExternalStorageDirectory();
                    while (cursor.moveToNext()) {
                        if (this.cancelled) {
                            break;
                        }
                        // Each row carries its own seed, which is itself encrypted with the fixed key
                        String seed = StringCipher.decryptBytes(cursor.getString(cursor.getColumnIndex("_seed")).getBytes(), "AD_DB_KEY_PLACEHOLDER");
                        String name = cursor.getString(cursor.getColumnIndex("_name"));
                        // The decrypted path is relative to the external storage root, so a path
                        // "a/b" is checked as root/a/b.
                        String path = StringCipher.decryptString(cursor.getString(cursor.getColumnIndex("_path")), seed);
                        File hideDir = new File(sd, path);
                        if (hideDir.exists()) {
                            name = StringCipher.decryptString(name, seed);
                            FolderItem item = new FolderItem();
                            // The item's path field gets the decrypted label and its name field
                            // gets the absolute directory path; CacheCleanTask later deletes by
                            // name.
                            item.path = name;
                            item.name = hideDir.getAbsolutePath();
                            item.size = FileUtil.getSize(hideDir);
                            if (!this.cancelled) {
                                callback.onTempFound(item);
                            }
                        }
                    }
                } catch (Throwable t) {
                    // One bad row, such as a missing column or a failed decryption, stops the
                    // remaining rows; the finally block still closes everything, and done is still
                    // sent below.
                    t.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (db != null) {
                        // The database is closed through the holder only when the open succeeded,
                        // which pairs it with the openDatabase call above.
                        DatabaseHolder.database.closeDatabase();
                    }
                }
                if (!this.cancelled) {
                    callback.onTempScanDone();
                }
            } else {
                // Without mounted storage the scan reports done at once, so the listener's pending
                // count still goes down.
                callback.onTempScanDone();
            }
        }
    }
}
