package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.home.BackupSettingsActivity;
import com.torrovik.mobileguard.service.BackupService;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Restores the chosen backup into the older version's database: the backed-up tables are emptied
 * and the backup's rows copied in (DatabaseHelper.dataCopy), from a decrypted copy in
 * mobile_guard/temp on the card, which the copy removes when done.
 */
public final class ResumeChoiceListener implements View.OnClickListener {
    private final BackupSettingsActivity activity;
    private final List<BackupRecord> records;

    public ResumeChoiceListener(BackupSettingsActivity activity, List<BackupRecord> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public void onClick(View v) {
        CustomDialog dialog = BackupSettingsActivity.getResumeDialog(activity);
        int position = dialog.getCheckedItemPosition();
        if (position < 0 || position >= records.size()) {
            Toast.makeText(activity, R.string.pcik_resume_version, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        BackupSettingsActivity.getProgressDialog(activity).show();
        File folder = DatabaseBackupTask.getBackupDir(String.valueOf(records.get(position).timestamp));
        File backup = new File(folder, DatabaseHelper.DATABASE_NAME);
        if (!backup.exists()) {
            backup = new File(folder, "MobilePhoneGuard.db");
        }
        File temp = new File(new File(Environment.getExternalStorageDirectory(), "mobile_guard"), "temp");
        SQLiteDatabase db = null;
        try {
            temp.getParentFile().mkdirs();
            BackupService.copyWithXor(activity, backup, temp);
            db = SQLiteDatabase.openDatabase(temp.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            DatabaseHelper helper = DatabaseHelper.getInstance(activity);
            helper.deleteBackupTable();
            helper.dataCopy(activity, db, activity);
        } catch (IOException e) {
            activity.onResumeError();
        } catch (RuntimeException e) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            temp.delete();
            activity.onResumeError();
        }
    }
}
