package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.torrovik.mobileguard.backup.BackupService;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.home.HomeSettingActivity;
import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.KeywordEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;
import com.torrovik.mobileguard.settings.BackupSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.BlackListDao;
import unnamed.DatabaseBackupTask;
import unnamed.KeywordDao;
import unnamed.PrivacyContactManager;
import unnamed.PrivacyListDao;

/** Backup and restore from the settings, as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /** Picks the backup at this row of the restore list and confirms. */
    static void restore(BackupSettingsActivity screen, int row) {
        screen.findViewById(R.id.data_resume).performClick();
        DialogFactory list = (DialogFactory) ShadowDialog.getLatestDialog();
        ListView backups = list.getListView();
        backups.performItemClick(backups.getChildAt(row), row, row);
        list.findViewById(R.id.btn_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
    }

    @Test
    public void aBackupBringsBackTheBlackListThePrivacyContactsAndTheKeywordsAfterTheyWereDeleted() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        BlackListEntity black = new BlackListEntity();
        black.setPhoneNumber("13800000001");
        BlackListDao.getInstance(app).save(black);
        PrivacyListEntity contact = new PrivacyListEntity();
        contact.setDisplayName("Anna");
        contact.setPhoneNumber("13800000002");
        PrivacyContactManager.getInstance(app).addContact(contact);
        KeywordEntity keyword = new KeywordEntity();
        keyword.setKeyword("prize");
        KeywordDao.getInstance(app).save(keyword);

        HomeSettingActivity settings = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
        settings.findViewById(R.id.check_text_backup).performClick();
        BackupSettingsActivity screen = ProgramLockTest.next(BackupSettingsActivity.class).get();
        screen.findViewById(R.id.backup_now_cb).performClick();
        Robolectric.buildService(BackupService.class, BackendTest.started(BackupService.class)).create().startCommand(0, 1);
        BackendTest.waitFor(() -> screen.getString(R.string.backup_success).equals(ShadowToast.getTextOfLatestToast()));

        BlackListDao.getInstance(app).clear();
        PrivacyListDao.getInstance(app).clear();
        KeywordDao.getInstance(app).clear();
        assertEquals(0, BlackListDao.getInstance(app).findAll().size());

        restore(screen, 0);
        BackendTest.waitFor(() -> screen.getString(R.string.resume_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", BlackListDao.getInstance(app).findAll().get(0).getPhoneNumber());
        assertEquals("Anna", PrivacyListDao.getInstance(app).findAll().get(0).getDisplayName());
        assertEquals("prize", KeywordDao.getInstance(app).findAll().get(0).getKeyword());
    }

    @Test
    public void theChosenCycleSchedulesTheAutomaticBackup() throws Exception {
        Phone.setUp();
        BackupSettingsActivity screen = Robolectric.buildActivity(BackupSettingsActivity.class).setup().get();
        screen.findViewById(R.id.backup_cycle).performClick();
        DialogFactory cycles = (DialogFactory) ShadowDialog.getLatestDialog();
        cycles.getListView().performItemClick(cycles.getListView().getChildAt(0), 0, 0);
        cycles.findViewById(R.id.btn_left).performClick();
        Robolectric.buildService(CommonService.class, BackendTest.started(CommonService.class)).create().startCommand(0, 1);

        ShadowAlarmManager.ScheduledAlarm alarm = BackendTest.alarm("database_backup_command_cycle");
        assertEquals(7 * 86400000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 7 * 86400000L - 60000);
        BackupService service = Robolectric.buildService(BackupService.class, shadowOf(alarm.operation).getSavedIntent())
                .create().startCommand(0, 1).get();
        BackendTest.waitFor(() -> shadowOf(service).isStoppedBySelf());
        File[] backups = DatabaseBackupTask.getBackupDir("").listFiles();
        assertEquals(1, backups.length);
        assertTrue(new File(backups[0], "mobileguard7.db").length() > 0);
    }
}
