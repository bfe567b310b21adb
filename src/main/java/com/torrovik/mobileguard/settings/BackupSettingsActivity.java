package com.torrovik.mobileguard.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.backup.BackupService;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.common.service.CommonService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AlarmScheduler;
import unnamed.BackupListener;
import unnamed.BackupManager;
import unnamed.BackupRecord;
import unnamed.BackupRecordStore;
import unnamed.DatabaseBackupTask;
import unnamed.AppSettings;

/**
 * Settings page for automatic backup, its cycle, a manual backup and restoring a saved backup.
 * Dialog 1 picks the cycle and dialog 2 picks a backup to restore.
 */
public class BackupSettingsActivity extends com.torrovik.mobileguard.base.BaseActivity
        implements android.view.View.OnClickListener, BackupListener {

    private TitleBar titleBar;
    private SettingCheckBox cycleCheckBox;
    private SettingCheckBox autoBackupCheckBox;
    private SettingCheckBox resumeCheckBox;
    private SettingCheckBox backupNowCheckBox;
    DialogFactory cycleDialog;
    DialogFactory resumeDialog;
    AppSettings settingsManager;
    BackupManager backupController;
    ProgressDialog progressDialog;
    private IntentFilter resultFilter;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * True from starting a manual backup until a success or fail broadcast arrives. It blocks a
     * second start and a second registration of resultReceiver.
     */
    boolean backupRunning;
    /**
     * Directory that holds mobileguard2.db. It is set in onCreate and stays empty until an
     * instance has been created.
     */
    public static String databaseDir = "";
    BroadcastReceiver resultReceiver;

    public BackupSettingsActivity() {
        backupRunning = false;
        resultReceiver = new BackupSettingsActivity$2(this);
    }

    public final void onBackupSuccess() {
        // Toast length 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, R.string.backup_success, 0).show();
    }

    public final void onBackupComplete() {
        Toast.makeText(this, R.string.backup_success, 0).show();
    }

    /**
     * Posts the dismiss and the toast to the UI thread, so it may be called from any thread.
     */
    public final void onResumeSuccess() {
        runOnUiThread(new BackupSettingsActivity$10(this));
    }

    /**
     * Unlike onResumeSuccess, this touches the dialog directly, so it has to run on the UI thread.
     */
    public final void onResumeError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(this, R.string.resume_error, 0).show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_auto_backup: {
                // The box is flipped here and then saved. The cycle option is enabled only while
                // auto backup is on.
                autoBackupCheckBox.toggle();
                settingsManager.setAutoBackupEnable(autoBackupCheckBox.getChecked());
                cycleCheckBox.setEnabled(settingsManager.isAutoBackupEnable());
                // Turning auto backup off cancels pending backup alarms. Turning it on asks
                // CommonService to schedule them.
                if (!settingsManager.isAutoBackupEnable()) {
                    AlarmScheduler.getInstance(this).cancelBackupAlarms();
                } else {
                    Intent intent = new Intent(this, CommonService.class);
                    intent.setAction(CommonService.autoBackupAction);
                    startService(intent);
                }
                break;
            }

            case R.id.backup_cycle: {
                // Managed dialog: it is created once in onCreateDialog and refilled in
                // onPrepareDialog every time it is shown.
                showDialog(1);
                break;
            }

            case R.id.backup_now_cb: {
                // Register before starting the service so that a quick result broadcast is not
                // missed. The receiver unregisters itself on the first result.
                if (!backupRunning) {
                    registerReceiver(resultReceiver, resultFilter);
                    backupRunning = true;
                    Intent intent = new Intent(this, BackupService.class);
                    intent.setAction("database_backup_command");
                    startService(intent);
                }
                break;
            }

            case R.id.data_resume: {
                showDialog(2);
                break;
            }

            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backupsettings);
        titleBar = (TitleBar) findViewById(R.id.tb);
        cycleCheckBox = (SettingCheckBox) findViewById(R.id.backup_cycle);
        autoBackupCheckBox = (SettingCheckBox) findViewById(R.id.data_auto_backup);
        resumeCheckBox = (SettingCheckBox) findViewById(R.id.data_resume);
        backupNowCheckBox = (SettingCheckBox) findViewById(R.id.backup_now_cb);
        settingsManager = AppSettings.getInstance(getApplicationContext());
        String dbPath = getDatabasePath("mobileguard2.db").getAbsolutePath();
        // Keeps everything before the last '/', so "/x/databases/mobileguard2.db" gives
        // "/x/databases".
        databaseDir = dbPath.substring(0, dbPath.lastIndexOf("/"));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.resumeing));
        backupController = BackupManager.getInstance(this);
        titleBar.setOnTitleClickListener(new BackupSettingsActivity$1(this));
        autoBackupCheckBox.setChecked(settingsManager.isAutoBackupEnable());
        autoBackupCheckBox.setOnClickListener(this);
        cycleCheckBox.setOnClickListener(this);
        cycleCheckBox.setEnabled(settingsManager.isAutoBackupEnable());
        resumeCheckBox.setOnClickListener(this);
        backupNowCheckBox.setOnClickListener(this);
        // resultReceiver is registered with this filter only while a manual backup runs.
        resultFilter = new IntentFilter();
        resultFilter.addAction("backup_success");
        resultFilter.addAction("backup_fail");
    }

    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1: {
                cycleDialog = new DialogFactory(this);
                return cycleDialog;
            }

            case 2: {
                resumeDialog = new DialogFactory(this);
                return resumeDialog;
            }
        }
        return null;
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 1: {
                int cycle = settingsManager.getAutoBackupCycle();
                cycleDialog.setTitle(R.string.backup_cycle);
                // The stored cycle is the index into R.array.data_backup_cycle, and that entry is
                // preselected.
                cycleDialog.setSingleChoiceItems(getResources().getStringArray(R.array.data_backup_cycle), cycle, null);
                cycleDialog.setButtonOnClickListener(R.id.btn_left, new BackupSettingsActivity$3(this));
                cycleDialog.setButtonOnClickListener(R.id.btn_middle, new BackupSettingsActivity$4(this));
                return;
            }

            case 2: {
                BackupManager manager = backupController;
                // One-time import of backup records kept in the old preferences file
                if (!manager.recordStore.config.prefs.getBoolean("hasgetolddata", false)) {
                    // The flag is set before the copy, so an import that stops partway is not
                    // retried.
                    manager.recordStore.config.prefs.putBoolean("hasgetolddata", true);
                    BackupRecordStore oldStore = manager.recordStore;
                    getPackageName();
                    SharedPreferences oldPrefs = getSharedPreferences("mobileguard", 0);
                    String oldNames = oldPrefs.getString("record_name", "");
                    if (!TextUtils.isEmpty(oldNames)) {
                        String[] names = oldNames.split(",");
                        // Index 0 is always skipped: ",A,B" splits into ["", "A", "B"] and imports
                        // A and B. A name with no stored value is imported as 0.
                        for (int i = 1; i < names.length; i++) {
                            String name = names[i];
                            oldStore.config.putInt(name, oldPrefs.getInt(name, 0));
                            oldStore.addRecord(name);
                        }
                    }
                }
                BackupRecordStore store = manager.recordStore;
                List displayRecords = new ArrayList();
                // The same rule applies here: the first comma-separated entry is never read.
                String[] recordNames = store.config.getRecordNameApp().split(",");
                // The map drops duplicate names and loses their order, so the list is sorted again
                // below.
                Map recordMap = new HashMap();
                for (int i = 1; i < recordNames.length; i++)
                    recordMap.put(recordNames[i], store.config.getInt(recordNames[i]));

                for (Object item : recordMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    BackupRecord record = new BackupRecord();
                    // Record names must be decimal millisecond timestamps. Any other name throws
                    // NumberFormatException here.
                    record.timestamp = Long.parseLong((String) entry.getKey());
                    record.value = (Integer) entry.getValue();
                    displayRecords.add(record);
                }

                // Drop records whose backup files no longer exist
                Iterator iterator = displayRecords.iterator();
                while (iterator.hasNext()) {
                    BackupRecord record = (BackupRecord) iterator.next();
                    File backupDir = DatabaseBackupTask.getBackupDir(String.valueOf(record.timestamp));
                    File newDbFile = new File(backupDir, "mobileguard7.db");
                    File oldDbFile = new File(backupDir, "mobileguard2.db");
                    // A record stays if either database file exists. A dropped record only has its
                    // stored value removed, keyed by its timestamp.
                    if (!newDbFile.exists() && !oldDbFile.exists()) {
                        iterator.remove();
                        BackupRecordStore recordStore = manager.recordStore;
                        String key = String.valueOf(record.timestamp);
                        recordStore.config.prefs.remove(key);
                    }
                }

                resumeDialog.setTitle(R.string.data_resume);
                if (displayRecords.size() > 0) {
                    // Sorted oldest first. BackupSettingsActivity$6 maps the checked position
                    // straight back into this list, so the two orders must match.
                    Collections.sort(displayRecords, new BackupSettingsActivity$5(this));
                    String items[] = new String[displayRecords.size()];
                    for (int i = 0; i < displayRecords.size(); i++)
                        items[i] = dateFormat.format(new Date(((BackupRecord)displayRecords.get(i)).timestamp));

                    // -1 means nothing is preselected, so the user has to pick an entry before
                    // restoring.
                    resumeDialog.setSingleChoiceItems(items, -1, null);
                    resumeDialog.setButtonOnClickListener(R.id.btn_left, new BackupSettingsActivity$6(this, displayRecords));
                    resumeDialog.setButtonOnClickListener(R.id.btn_middle, new BackupSettingsActivity$7(this));
                } else {
                    // With no records, both buttons only close the dialog.
                    resumeDialog.setMsg(R.string.no_backup_record);
                    resumeDialog.setButtonOnClickListener(R.id.btn_left, new BackupSettingsActivity$8(this));
                    resumeDialog.setButtonOnClickListener(R.id.btn_middle, new BackupSettingsActivity$9(this));
                }
                return;
            }
        }
    }
}
