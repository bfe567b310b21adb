package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.home.BackupSettingsActivity;
import com.torrovik.mobileguard.service.BackupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The older version's backup: a backup made now is restored later, and the lists are as they were
 * when it was made; a backup that cannot be written says it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyBackupTest {

    private static String blackList(DatabaseHelper db) {
        Cursor cursor = db.getmDatabase().sqliteDatabase.rawQuery("select phone_number from blacklist", null);
        StringBuilder numbers = new StringBuilder();
        while (cursor.moveToNext()) {
            numbers.append(cursor.getString(0)).append(' ');
        }
        cursor.close();
        return numbers.toString().trim();
    }

    @Test
    public void aRestoredBackupBringsBackTheListsAsTheyWere() throws Exception {
        Phone.setUp();
        BackupSettingsActivity settings = Robolectric.buildActivity(BackupSettingsActivity.class).setup().get();
        DatabaseHelper db = DatabaseHelper.getInstance(settings);
        // As on a phone, whose database keeps new rows in its write-ahead log for a while.
        DatabaseUtils.stringForQuery(db.getmDatabase().sqliteDatabase, "PRAGMA journal_mode=WAL", null);
        db.execSQL("insert into blacklist (phone_number, display_name) values (?, ?)", new String[] {"13800000001", "Kept"});

        // While a file on the card takes the name of the backup folder, a backup cannot be written.
        File blocker = new File(Environment.getExternalStorageDirectory(), "MobileGuard");
        blocker.createNewFile();
        settings.findViewById(R.id.backup_now_cb).performClick();
        Robolectric.buildService(BackupService.class, BackendTest.started(BackupService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.backup_fail), ShadowToast.getTextOfLatestToast());
        blocker.delete();

        settings.findViewById(R.id.backup_now_cb).performClick();
        Robolectric.buildService(BackupService.class, BackendTest.started(BackupService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.backup_success), ShadowToast.getTextOfLatestToast());

        db.execSQL("delete from blacklist", null);
        db.execSQL("insert into blacklist (phone_number, display_name) values (?, ?)", new String[] {"13800000002", "Later"});
        settings.findViewById(R.id.data_resume).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        shadowOf((ListView) choice.findViewById(R.id.single_listview)).performItemClick(0);
        choice.findViewById(R.id.btn_left).performClick();
        BackendTest.waitFor(() -> settings.getString(R.string.resume_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", blackList(db));
    }
}
