/*
 * Restores data from a backup database on a background thread. The file at the first execute
 * argument is decoded byte by byte into a cache file, which is then opened read-only. The open
 * database goes to DatabaseSyncTask, whose sync methods run one data set at a time. onPostExecute
 * then calls the listener's success or failure method on the UI thread and deletes the cache file.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DbDecryptTask extends AsyncTask {
    private Context context;
    private SQLiteDatabase database;
    private File dbFile;
    private DbDecryptListener listener;
    private DatabaseSyncTask upgrader;

    public DbDecryptTask(Context context, DbDecryptListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns false if the copy or the open fails, and in that case no sync runs. Returns true
     * once the last sync call returns.
     */
    private Boolean decryptDatabase(String... paths) {
        File dir = this.context.getCacheDir();
        // The cache file name is fixed, so each run replaces the decoded file left by the run
        // before it.
        this.dbFile = new File(dir, "deMobilePhoneGuard.db");
        try {
            decryptCopy(new File(paths[0]), this.dbFile);
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        try {
            this.database = SQLiteDatabase.openDatabase(this.dbFile.getAbsolutePath(),
                    null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ex) {
            // a damaged backup is refused like an unreadable one
            ex.printStackTrace();
            return false;
        }
        this.upgrader = new DatabaseSyncTask(this.context, this.database);
        // 用database数据升级
        this.upgrader.syncSmsHistory();
        this.upgrader.syncCallHistory();
        this.upgrader.syncKeywords();
        this.upgrader.syncBlacklist();
        this.upgrader.syncWhitelist();
        this.upgrader.syncRedlist();
        this.upgrader.syncNumberRemarks();
        this.upgrader.syncSmsReports();
        this.upgrader.syncAppLock();
        this.upgrader.syncNetworkTraffic();
        this.upgrader.syncNightTraffic();
        this.upgrader.syncPrivacySms();
        this.upgrader.syncPrivacyCalls();
        this.upgrader.syncPrivacyContacts();
        this.upgrader.syncScanLog();
        this.upgrader.syncMonthlyTraffic();
        return true;
    }

    private void decryptCopy(File src, File dest) throws IOException {
        // 删除原文件（如果存在）
        if (dest.exists()) {
            dest.delete();
        }
        dest.createNewFile();

        // XOR with one byte is its own inverse, so applying the same key again gives back the
        // bytes it was first applied to.
        byte key = DatabaseBackupTask.getCryptKey(this.context);
        InputStream mInput = new FileInputStream(src);
        OutputStream mOutput = new FileOutputStream(dest);
        byte[] mBuffer = new byte[4096];
        while (true) {
            int mLength = mInput.read(mBuffer);
            if (mLength == -1) break;

            for (int i = 0; i < 4096; ++i) {
                mBuffer[i] ^= key;
            }
            // Only the mLength bytes actually read are written, so the last, partly filled buffer
            // adds no extra bytes to the output.
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.close();
        mInput.close();
    }

    @Override
    protected final Object doInBackground(Object[] objs) {
        // The first argument is the path of the backup file to decode.
        return this.decryptDatabase((String[]) objs);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean success = (Boolean) obj;
        super.onPostExecute(success);
        if (success) {
            this.listener.onSuccess();
        } else {
            this.listener.onFailure();
        }
        // dbFile is assigned before any step can fail, so the cache copy is removed after either
        // outcome.
        this.dbFile.delete();
    }
}
