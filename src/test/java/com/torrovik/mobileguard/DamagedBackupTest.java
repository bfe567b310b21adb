package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torrovik.mobileguard.backup.BackupService;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.settings.BackupSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import unnamed.BlackListDao;
import unnamed.DatabaseBackupTask;

/** A backup that was cut short on the SD card is refused, and the data stays as it was. */
@RunWith(RobolectricTestRunner.class)
public class DamagedBackupTest {

    @Test
    public void aDamagedBackupIsRefusedAndTheDataStays() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        BlackListEntity black = new BlackListEntity();
        black.setPhoneNumber("13800000001");
        BlackListDao.getInstance(app).save(black);
        BackupSettingsActivity screen = Robolectric.buildActivity(BackupSettingsActivity.class).setup().get();
        screen.findViewById(R.id.backup_now_cb).performClick();
        Robolectric.buildService(BackupService.class, BackendTest.started(BackupService.class)).create().startCommand(0, 1);
        BackendTest.waitFor(() -> screen.getString(R.string.backup_success).equals(ShadowToast.getTextOfLatestToast()));
        File backup = new File(DatabaseBackupTask.getBackupDir("").listFiles()[0], "mobileguard7.db");
        try (RandomAccessFile file = new RandomAccessFile(backup, "rw")) {
            file.setLength(backup.length() / 2);
        }
        black.setPhoneNumber("13800000009");
        BlackListDao.getInstance(app).save(black);

        BackupRestoreTest.restore(screen, 0);
        BackendTest.waitFor(() -> screen.getString(R.string.resume_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, BlackListDao.getInstance(app).findAll().size());
    }
}
