package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torrovik.mobileguard.settings.BackupSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.BlackListDao;
import unnamed.DatabaseBackupTask;

/** A backup that the older version made (its mobileguard2.db, listed in its settings) is restored into the module's tables. */
@RunWith(RobolectricTestRunner.class)
public class OlderBackupRestoreTest {

    @Test
    public void theOlderVersionsBackupIsListedAndRestored() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        OlderVersionImportTest.database(app, "old.db",
                "create table blacklist (display_name text, phone_number text, blocked_type integer, attribution text, date_time integer)",
                "insert into blacklist values ('Spam', '13800000001', 3, 'Beijing', 1000)");
        byte[] bytes = Files.readAllBytes(app.getDatabasePath("old.db").toPath());
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= DatabaseBackupTask.getCryptKey(app);
        }
        File folder = DatabaseBackupTask.getBackupDir("1000000000000");
        folder.mkdirs();
        Files.write(new File(folder, "mobileguard2.db").toPath(), bytes);
        app.getSharedPreferences("mobileguard", 0).edit().putString("record_name", ",1000000000000").putInt("1000000000000", 1).commit();

        BackupSettingsActivity screen = Robolectric.buildActivity(BackupSettingsActivity.class).setup().get();
        BackupRestoreTest.restore(screen, 0);
        BackendTest.waitFor(() -> screen.getString(R.string.resume_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Spam", BlackListDao.getInstance(app).findAll().get(0).getDisplayName());
    }
}
