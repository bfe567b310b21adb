/*
 * Settings screen for backing up and restoring data. It covers the automatic-backup switch, the
 * backup cycle, restoring an earlier backup and an immediate backup. The auto-backup flag lives in
 * preferences and either cancels the scheduled alarms or starts NotificationService with its
 * auto-backup action. An immediate backup registers a result receiver and starts BackupService,
 * guarded by backupRunning. The cycle and restore choices are managed dialogs with ids 1 and 2,
 * created once and refilled each time they are shown.
 */
package com.torrovik.mobileguard.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAApplication;
import com.torrovik.mobileguard.home.entry.IBackupListener;
import com.torrovik.mobileguard.service.BackupService;
import com.torrovik.mobileguard.service.NotificationService;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.support.TitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.BackupManager;
import unnamed.CustomDialog;
import unnamed.AppPreferences;
import unnamed.DatabaseBackupTask;
import unnamed.BackupRecord;
import unnamed.AlarmScheduler;
import unnamed.BackupResultReceiver;
import unnamed.CycleChoiceListener;
import unnamed.CycleCancelListener;
import unnamed.BackupRecordComparator;
import unnamed.ResumeChoiceListener;
import unnamed.ResumeCancelListener;
import unnamed.NoRecordListener;
import unnamed.NoRecordCancelListener;
import unnamed.ResumeCompletedRunnable;

public class BackupSettingsActivity extends BaseActivity implements View.OnClickListener, IBackupListener {

	private TitleBar titleBar;
	private SettingCheckBox autoBackupCheck, cycleCheck, resumeCheck,
			backupNowCheck;
	private CustomDialog cycleDialog, resumeDialog;
	private AppPreferences preferences;
	private ProgressDialog progressDialog;
	private BackupManager backupManager;
	private IntentFilter backupFilter;
	// 是否有备份任务正在运行
	private boolean backupRunning = false;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * The only place besides the field initializer that sets the flag to false; until it runs,
	 * taps on backup-now start nothing.
	 */
	public static void resetBackupRunning(BackupSettingsActivity activity) {
		activity.backupRunning = false;
	}

	/**
	 * These static accessors give code that holds only the activity reference access to its
	 * private fields.
	 */
	public static CustomDialog getCycleDialog(BackupSettingsActivity activity) {
		return activity.cycleDialog;
	}

	public static AppPreferences getPreferences(BackupSettingsActivity activity) {
		return activity.preferences;
	}

	public static CustomDialog getResumeDialog(BackupSettingsActivity activity) {
		return activity.resumeDialog;
	}

	public static ProgressDialog getProgressDialog(BackupSettingsActivity activity) {
		return activity.progressDialog;
	}

	public static BackupManager getBackupManager(BackupSettingsActivity activity) {
		return activity.backupManager;
	}

	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);
		setContentView(R.layout.activity_backupsettings);

		titleBar = (TitleBar) findViewById(R.id.tb);
		cycleCheck = (SettingCheckBox) findViewById(R.id.backup_cycle);
		autoBackupCheck = (SettingCheckBox) findViewById(R.id.data_auto_backup);
		resumeCheck = (SettingCheckBox) findViewById(R.id.data_resume);
		backupNowCheck = (SettingCheckBox) findViewById(R.id.backup_now_cb);

		// Preferences must be loaded before the check boxes below read auto_backup_enable, which
		// is treated as true when unset.
		preferences = TAApplication.getInstance().initDataStore();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.resumeing));

		backupManager = BackupManager.getInstance(this);
		titleBar.setListeners(null, this);
		autoBackupCheck.setChecked(preferences.getBoolean("auto_backup_enable",
				true));
		autoBackupCheck.setOnClickListener(this);
		cycleCheck.setOnClickListener(this);
		// The cycle choice is enabled only while automatic backup is on; onClick keeps the two in
		// step after each toggle.
		cycleCheck.setEnabled(preferences.getBoolean("auto_backup_enable",
				true));
		resumeCheck.setOnClickListener(this);
		backupNowCheck.setOnClickListener(this);
		backupFilter = new IntentFilter();
		backupFilter.addAction("backup_success");
		backupFilter.addAction("backup_fail");
	}

	// 广播接收备份结果
	public BroadcastReceiver backupReceiver = new BackupResultReceiver(this);

	@Override
	public void onBackupCompleted() {
		Toast.makeText(this, R.string.backup_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackupError() {
		Toast.makeText(this, R.string.backup_fail, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_leftbtn:
			finish();
			break;
		case R.id.data_auto_backup:
			// toggle flips the box first, so the value saved is the new state. The flag is then
			// read back from preferences to drive the cycle box and the branch below.
			autoBackupCheck.toggle();
			preferences.putBoolean("auto_backup_enable",
					autoBackupCheck.getChecked());
			cycleCheck
					.setEnabled(preferences.getBoolean("auto_backup_enable", true));
			// 如果开启了自动备份，则开启备份服务
			if (!preferences.getBoolean("auto_backup_enable", true)) {
				// 关闭定时备份闹钟
				AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(this);
				alarmScheduler.cancelAlarms();
			} else {
				Intent intent = new Intent(BackupSettingsActivity.this, NotificationService.class);
				intent.setAction(NotificationService.autoBackupAction);
				startService(intent);
			}
			break;
		case R.id.backup_cycle:
			showDialog(1);
			break;
		case R.id.data_resume:
			showDialog(2);
			break;
		case R.id.backup_now_cb:
			if (!backupRunning) {
				// The receiver is registered before the service starts, so a backup_success or
				// backup_fail broadcast sent soon after is not missed; backupRunning stops a
				// second registration.
				registerReceiver(backupReceiver, backupFilter);
				backupRunning = true;
				Intent intent = new Intent(this, BackupService.class);
				intent.setAction("database_backup_command");
				startService(intent);
			}
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 备份周期
		case 1:
			cycleDialog = new CustomDialog(this);
			dialog = cycleDialog;
			break;
		// 数据恢复
		case 2:
			resumeDialog = new CustomDialog(this);
			dialog = resumeDialog;
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Runs before every showing of a managed dialog, so the checked cycle and the restore list
		// reflect current preferences and files each time.
		switch (id) {
		// 备份周期
		case 1:
			// The stored value is the checked index into the data_backup_cycle array; with nothing
			// stored, index 1 is pre-selected.
			int value = preferences.getInt("auto_backup_cycle", 1);
			cycleDialog.setTitle(R.string.backup_cycle);
			cycleDialog.setSingleChoiceItems(
					getResources().getStringArray(R.array.data_backup_cycle),
					value, null);
			cycleDialog.setButtonOnClickListener(R.id.btn_left, new CycleChoiceListener(this));
			cycleDialog.setButtonOnClickListener(R.id.btn_middle, new CycleCancelListener(this));
			break;
		// 数据恢复
		case 2:
			// The record store is initialised only on the first restore dialog; the flag is set
			// before init is called.
			if (!backupManager.recordStore.isInitialized()) {
				backupManager.recordStore.setInitialized(true);
				backupManager.recordStore.init(getPackageName(), this);
			}
			final List<BackupRecord> records = backupManager.recordStore.getRecords();
			Iterator<BackupRecord> iter = records.iterator();
			// 过滤数据库文件不存在的备份记录
			while (iter.hasNext()) {
				BackupRecord record = iter.next();
				// The record's timestamp names its backup folder: a timestamp of 1500000000000
				// gives getBackupDir("1500000000000"). The record is kept if either database file
				// exists there; otherwise it is dropped from both the list and the store.
				File folder = DatabaseBackupTask.getBackupDir(String.valueOf(record.timestamp));
				File databaseFileMG2 = new File(folder,
						"mobileguard2.db");
				File databaseFile = new File(folder,
						"MobilePhoneGuard.db");
				if (!databaseFileMG2.exists() && !databaseFile.exists()) {
					iter.remove();
					backupManager.recordStore.removeRecord(String.valueOf(record.timestamp));
				}
			}
			resumeDialog.setTitle(R.string.data_resume);
			if (records.size() > 0) {
				// Sorting happens before the labels are built, so items[i] and records.get(i)
				// describe the same backup. The sorted list handed to ResumeChoiceListener
				// therefore lines up with the chosen index.
				Collections.sort(records, new BackupRecordComparator(this));
				String[] items = new String[records.size()];
				for (int i = 0; i < records.size(); i++) {
					Date date = new Date(records.get(i).timestamp);
					items[i] = dateFormat.format(date);
				}
				resumeDialog.setSingleChoiceItems(items, -1, null);
				resumeDialog.setButtonOnClickListener(R.id.btn_left,
						new ResumeChoiceListener(this, records));
				resumeDialog.setButtonOnClickListener(R.id.btn_middle,
						new ResumeCancelListener(this));
			} else {
				// With no backups left after filtering, the dialog shows a message instead of a
				// list, and both buttons get the no-record listeners.
				resumeDialog.setMsg(R.string.no_backup_record);
				resumeDialog.setButtonOnClickListener(R.id.btn_left,
						new NoRecordListener(this));
				resumeDialog.setButtonOnClickListener(R.id.btn_middle,
						new NoRecordCancelListener(this));
			}
			break;
		}
	}

	@Override
	public void onResumeCompleted() {
		// runOnUiThread runs the completion work at once if already on the UI thread, and posts it
		// there otherwise.
		runOnUiThread(new ResumeCompletedRunnable(this));
	}

	@Override
	public void onResumeError() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Toast.makeText(this, R.string.resume_error, Toast.LENGTH_SHORT).show();
	}

}
