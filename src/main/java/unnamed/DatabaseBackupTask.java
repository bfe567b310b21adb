/*
 * Copies the app's mobileguard7.db into a backup folder on external storage, or back again, on a
 * background thread. Every byte is XOR-ed with a one-byte key derived from the device and
 * subscriber IDs. execute takes one command, "backupDatabase" or "restroeDatabase"; doInBackground
 * runs it, and onPostExecute maps the "success" or "fail" result to the matching BackupCallback
 * method and closes the progress dialog. A restore first decodes the backup into the cache and
 * checks its integrity before it overwrites the live database. The same key must come out at
 * backup and at restore time, or the backup does not decode and the restore is refused.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.torrovik.mobileguard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DatabaseBackupTask extends AsyncTask {

    /**
     * 数据库备份的父目录
     */
    private File backupDir;
    /**
     * 备份和恢复结果的回调
     */
    private BackupCallback callback;
    /**
     * 当前的操作
     */
    private String currentAction = "";
    /**
     * 应用程序上下文
     */
    private Context context;
    /**
     * 数据库操作进度条
     */
    private ProgressDialog progressDialog;

    /**
     * Set only by the four-argument constructor; when true, onPreExecute shows a dialog for the
     * run.
     */
    private boolean showProgress = false;

    /**
     * 构造函数
     *
     * @param context       应用程序上下文
     * @param dirName       数据库备份的目录的名字
     * @param backupHandler 备份和恢复结果的回调
     */
    public DatabaseBackupTask(Context context, String dirName, BackupCallback backupHandler) {
        this.context = context;
        backupDir = getBackupDir(dirName);
        callback = backupHandler;
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        // Nothing in this task shows this dialog, because showProgress stays false here;
        // onPostExecute dismisses it only if it is showing.
        progressDialog = new ProgressDialog(context);
    }

    public DatabaseBackupTask(Context context, String backupDirName, BackupCallback backupHandler, boolean showProgress) {
        this.context = context;
        backupDir = getBackupDir(backupDirName);
        this.showProgress = showProgress;
        callback = backupHandler;
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
    }

    public static byte getCryptKey(Context context) {
        String deviceIds = TelephonyInfo.getDeviceId(context) + TelephonyInfo.getSubscriberId(context);
        byte[] md5Arr = Md5Util.signature(deviceIds).getBytes();
        // Takes the last byte of the text that Md5Util.signature returns, so the key changes
        // whenever either ID changes.
        return md5Arr[md5Arr.length - 1];
    }

    public static File getBackupDir(String dirName) {
        File sdcard = new File(Environment.getExternalStorageDirectory(), "MobileGuard");
        File backup = new File(sdcard, "backup");
        // Gives MobileGuard/backup/<dirName> under external storage; nothing is created here.
        return new File(backup, dirName);
    }

    private String doDatabaseAction(String... command) {
        File dbFile = context.getDatabasePath("mobileguard7.db");
        File backupDirFile = new File(backupDir.getAbsolutePath());
        if (!backupDirFile.exists()) {
            backupDirFile.mkdirs();
        }
        // The backup copy keeps the database's name, mobileguard7.db, which is the name
        // BackupManager checks for.
        File backupFile = new File(backupDirFile, dbFile.getName());
        // Kept so that onPostExecute can tell backup results from restore results.
        currentAction = command[0];
        if (currentAction.equals("backupDatabase")) {
            try {
                copyWithXor(dbFile, backupFile);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
                return "fail";
            }
        } else if (currentAction.equals("restroeDatabase")) {
            try {
                // The backup is decoded and checked first: a damaged one is refused and the data stays.
                File decoded = new File(context.getCacheDir(), "restore.db");
                // Decoding into a temporary file lets isIntact open it as an ordinary SQLite
                // database; the copy is deleted before the real restore.
                copyWithXor(backupFile, decoded);
                boolean intact = isIntact(decoded);
                decoded.delete();
                if (!intact) {
                    return "fail";
                }
                // Decodes the backup a second time, now over the live database.
                copyWithXor(backupFile, dbFile);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
                return "fail";
            }
        } else {
            // An unknown command returns null, which onPostExecute ignores without calling back.
            return null;
        }

    }

    private static boolean isIntact(File database) {
        try {
            // Opened read-only; a file that is not a SQLite database throws SQLiteException and
            // counts as damaged.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
                return db.isDatabaseIntegrityOk();
            } finally {
                db.close();
            }
        } catch (SQLiteException e) {
            return false;
        }
    }

    private void copyWithXor(File src, File dst) throws IOException {
        dst.createNewFile();
        int bufferLen = 4096;
        byte[] buffer = new byte[bufferLen];
        byte cryptKey = getCryptKey(context);
        InputStream input = new FileInputStream(src);
        OutputStream output = new FileOutputStream(dst);
        int readedLen;

        // XOR with the same key undoes itself, so this one method both encodes and decodes. Only
        // the bytes actually read are written, so a short last block keeps the file's length.
        while ((readedLen = input.read(buffer)) != -1) {
            for (int i = 0; i < bufferLen; i++) {
                buffer[i] ^= cryptKey;
            }
            output.write(buffer, 0, readedLen);
        }
        output.close();
        input.close();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return doDatabaseAction((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String message = (String) result;
        // A null or empty result skips every callback and leaves the dialog as it is.
        if (!TextUtils.isEmpty(message)) {
            if (currentAction.equals("backupDatabase")) {
                if ("success".equals(message)) {
                    if (callback != null) {
                        callback.onBackupSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onBackupFailed();
                    }
                }
            } else {
                if ("success".equals(message)) {
                    if (callback != null) {
                        callback.onRestoreSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onRestoreFailed();
                    }
                }
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        super.onPostExecute(message);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Shows a dialog only when one was requested and none is already showing.
        if (showProgress && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.backuping));
        }
    }
}
