/*
 * Runs the backup settings screen: a switch for automatic backup, a cycle picker, a backup-now
 * action and a restore list. Choices are stored in AppSettings. Automatic backup is restarted
 * through CommonService or stopped through AlarmScheduler. Backup-now starts BackupService and
 * learns the outcome from a broadcast receiver that is registered only for that run. The cycle and
 * restore dialogs are managed dialogs whose contents are rebuilt in onPrepareDialog each time they
 * open. A restore runs through BackupManager, which reports back through this class's
 * BackupListener callbacks.
 */
package com.torrovik.mobileguard.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import java.util.Comparator;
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
    /**
     * Shown while a restore runs; it is closed by RestoreSuccessTask or onResumeError.
     */
    ProgressDialog progressDialog;
    private IntentFilter resultFilter;
    /**
     * Turns each record's timestamp, read as milliseconds since the epoch, into the text shown in
     * the restore list.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * True from the moment a backup-now request is sent until BackupResultReceiver handles a
     * result. While it is true, further taps neither start another backup nor register the
     * receiver again.
     */
    boolean backupRunning;
    /**
     * Static, so it holds the directory computed by the most recently created screen; it is an
     * empty string until some onCreate has run.
     */
    public static String databaseDir = "";
    BroadcastReceiver resultReceiver;

    public BackupSettingsActivity() {
        backupRunning = false;
        // Created once per activity, so the same instance that is registered when a backup starts
        // is the one that unregisters itself when the result arrives.
        resultReceiver = new BackupResultReceiver(this);
    }

    public final void onBackupSuccess() {
        Toast.makeText(this, R.string.backup_success, 0).show();
    }

    public final void onBackupComplete() {
        Toast.makeText(this, R.string.backup_success, 0).show();
    }

    public final void onResumeSuccess() {
        // Posted with runOnUiThread, so closing the progress dialog and showing the toast happen
        // on the UI thread whichever thread reports the result.
        runOnUiThread(new RestoreSuccessTask(this));
    }

    public final void onResumeError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(this, R.string.resume_error, 0).show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_auto_backup: {
                // The box is toggled first and its new state is saved. The cycle box is then
                // enabled from the saved value, so the cycle can only be changed while automatic
                // backup is on.
                autoBackupCheckBox.toggle();
                settingsManager.setAutoBackupEnable(autoBackupCheckBox.getChecked());
                cycleCheckBox.setEnabled(settingsManager.isAutoBackupEnable());
                // Turning the switch off cancels the backup alarms. Turning it on sends the
                // auto-backup action to CommonService.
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
                // Dialog ids are shared with onCreateDialog and onPrepareDialog: 1 is the cycle
                // picker and 2 is the restore list.
                showDialog(1);
                break;
            }

            case R.id.backup_now_cb: {
                // The receiver is registered before the service starts, so an early result is not
                // missed. backupRunning then blocks repeat taps until the receiver clears it.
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
        // Keeps the text before the last slash, which is the database directory. For example, a
        // path ending in /databases/mobileguard2.db yields the same path ending in /databases.
        databaseDir = dbPath.substring(0, dbPath.lastIndexOf("/"));
        // Built once here and reused for every restore.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.resumeing));
        backupController = BackupManager.getInstance(this);
        titleBar.setOnTitleClickListener(new TitleBarListener(this));
        autoBackupCheckBox.setChecked(settingsManager.isAutoBackupEnable());
        autoBackupCheckBox.setOnClickListener(this);
        cycleCheckBox.setOnClickListener(this);
        cycleCheckBox.setEnabled(settingsManager.isAutoBackupEnable());
        resumeCheckBox.setOnClickListener(this);
        backupNowCheckBox.setOnClickListener(this);
        // Both actions are needed because BackupResultReceiver reacts to either one and
        // unregisters itself after the first.
        resultFilter = new IntentFilter();
        resultFilter.addAction("backup_success");
        resultFilter.addAction("backup_fail");
    }

    /**
     * The framework calls this only the first time each id is shown. The bare DialogFactory
     * returned here is filled in by onPrepareDialog, and any other id yields null.
     */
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

    /**
     * Runs before every showing, so the cycle choice and the restore list reflect the current
     * settings and backup files each time.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 1: {
                // The stored cycle is used directly as the index of the pre-selected entry in the
                // cycle array.
                int cycle = settingsManager.getAutoBackupCycle();
                cycleDialog.setTitle(R.string.backup_cycle);
                cycleDialog.setSingleChoiceItems(getResources().getStringArray(R.array.data_backup_cycle), cycle, null);
                cycleDialog.setButtonOnClickListener(R.id.btn_left, new CycleConfirmListener(this));
                cycleDialog.setButtonOnClickListener(R.id.btn_middle, new CycleCancelListener(this));
                return;
            }

            case 2: {
                BackupManager manager = backupController;
                // One-time import of backup records kept in the old preferences file
                if (!manager.recordStore.config.prefs.getBoolean("hasgetolddata", false)) {
                    manager.recordStore.config.prefs.putBoolean("hasgetolddata", true);
                    BackupRecordStore oldStore = manager.recordStore;
                    getPackageName();
                    SharedPreferences oldPrefs = getSharedPreferences("mobileguard", 0);
                    String oldNames = oldPrefs.getString("record_name", "");
                    // An empty or missing old value imports nothing.
                    if (!TextUtils.isEmpty(oldNames)) {
                        // The loop starts at index 1, so the first comma-separated piece is never
                        // read. For a value such as ",100,200" that piece is the empty text before
                        // the first comma, and 100 and 200 are copied with their stored ints and
                        // added as records.
                        String[] names = oldNames.split(",");
                        for (int i = 1; i < names.length; i++) {
                            String name = names[i];
                            oldStore.config.putInt(name, oldPrefs.getInt(name, 0));
                            oldStore.addRecord(name);
                        }
                    }
                }
                BackupRecordStore store = manager.recordStore;
                List displayRecords = new ArrayList();
                // Piece 0 is skipped here as well. Because the map keeps one entry per name, a
                // name that appears twice is listed only once.
                String[] recordNames = store.config.getRecordNameApp().split(",");
                Map recordMap = new HashMap();
                for (int i = 1; i < recordNames.length; i++)
                    recordMap.put(recordNames[i], store.config.getInt(recordNames[i]));

                for (Object item : recordMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    BackupRecord record = new BackupRecord();
                    // Each name is parsed as a long timestamp; a name that is not a whole decimal
                    // number makes parseLong throw NumberFormatException.
                    record.timestamp = Long.parseLong((String) entry.getKey());
                    record.value = (Integer) entry.getValue();
                    displayRecords.add(record);
                }

                // Drop records whose backup files no longer exist
                Iterator iterator = displayRecords.iterator();
                while (iterator.hasNext()) {
                    BackupRecord record = (BackupRecord) iterator.next();
                    // A backup counts as present if its directory holds either database file name.
                    // Only when both files are missing is the record dropped from the list and its
                    // stored value removed from the preferences.
                    File backupDir = DatabaseBackupTask.getBackupDir(String.valueOf(record.timestamp));
                    File newDbFile = new File(backupDir, "mobileguard7.db");
                    File oldDbFile = new File(backupDir, "mobileguard2.db");
                    if (!newDbFile.exists() && !oldDbFile.exists()) {
                        iterator.remove();
                        BackupRecordStore recordStore = manager.recordStore;
                        String key = String.valueOf(record.timestamp);
                        recordStore.config.prefs.remove(key);
                    }
                }

                resumeDialog.setTitle(R.string.data_resume);
                // With no records, the dialog shows a message instead of a list, and both of its
                // buttons just close it.
                if (displayRecords.size() > 0) {
                    // Sorted oldest first. RestoreClickListener maps the checked position
                    // straight back into this list, so the two orders must match.
                    Collections.sort(displayRecords, new RecordTimeComparator(this));
                    String items[] = new String[displayRecords.size()];
                    for (int i = 0; i < displayRecords.size(); i++)
                        items[i] = dateFormat.format(new Date(((BackupRecord)displayRecords.get(i)).timestamp));

                    // No entry is pre-selected (-1), so RestoreClickListener can tell whether the
                    // user actually picked one.
                    resumeDialog.setSingleChoiceItems(items, -1, null);
                    resumeDialog.setButtonOnClickListener(R.id.btn_left, new RestoreClickListener(this, displayRecords));
                    resumeDialog.setButtonOnClickListener(R.id.btn_middle, new RestoreListCancelListener(this));
                } else {
                    resumeDialog.setMsg(R.string.no_backup_record);
                    resumeDialog.setButtonOnClickListener(R.id.btn_left, new NoBackupLeftListener(this));
                    resumeDialog.setButtonOnClickListener(R.id.btn_middle, new NoBackupMiddleListener(this));
                }
                return;
            }
        }
    }

    /**
     * Closes the screen from the title bar's left button; the right buttons do nothing.
     */
    private static final class TitleBarListener implements TitleBar.TitleClickListener {

        final BackupSettingsActivity activity;

        TitleBarListener(BackupSettingsActivity activity) {
            this.activity = activity;
        }

        public final void onLeftClicked(View v, View leftView) {
            activity.finish();
        }

        public final void onRight2Clicked(View v, View right2View) {}

        public final void onRightClicked(View v, View rightView) {}
    }

    /**
     * Handles one backup result. It shows a success or failure toast for the two filtered actions,
     * then clears backupRunning and unregisters itself, so the next backup-now tap can register it
     * again.
     */
    private static final class BackupResultReceiver extends BroadcastReceiver {

        final BackupSettingsActivity activity;

        BackupResultReceiver(BackupSettingsActivity activity) {
            this.activity = activity;
        }

        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("backup_success"))
                Toast.makeText(activity, R.string.backup_success, 0).show();
            else
            if (intent.getAction().equals("backup_fail"))
                Toast.makeText(activity, R.string.backup_fail, 0).show();
            activity.backupRunning = false;
            activity.unregisterReceiver(activity.resultReceiver);
        }
    }

    private static final class CycleConfirmListener implements View.OnClickListener {

        final BackupSettingsActivity activity;

        CycleConfirmListener(BackupSettingsActivity activity) {
            this.activity = activity;
        }

        /**
         * Saves the chosen position as the new cycle. It then cancels the backup alarms and sends
         * the auto-backup action to CommonService, the same cancel-then-start pair used by the
         * auto-backup switch.
         */
        public final void onClick(View v) {
            if (activity.cycleDialog != null && activity.cycleDialog.isShowing())
                activity.cycleDialog.dismiss();
            int checked = activity.cycleDialog.getCheckedItemPosition();
            activity.settingsManager.setAutoBackupCycle(checked);
            AlarmScheduler.getInstance(activity).cancelBackupAlarms();
            Intent intent = new Intent(activity, CommonService.class);
            intent.setAction(CommonService.autoBackupAction);
            activity.startService(intent);
        }
    }

    private static final class CycleCancelListener implements View.OnClickListener {

        final BackupSettingsActivity activity;

        CycleCancelListener(BackupSettingsActivity activity) {
            this.activity = activity;
        }

        public final void onClick(View v) {
            if (activity.cycleDialog != null && activity.cycleDialog.isShowing())
                activity.cycleDialog.dismiss();
        }
    }

    private static final class RecordTimeComparator
        implements Comparator {

        final BackupSettingsActivity activity;

        RecordTimeComparator(BackupSettingsActivity activity) {
            this.activity = activity;
        }

        public final int compare(Object first, Object second) {
            BackupRecord r1 = (BackupRecord)first;
            BackupRecord r2 = (BackupRecord)second;
            // Orders records by ascending timestamp. For example, comparing 100 with 200 gives -1,
            // 200 with 100 gives 1, and equal timestamps give 0. Using comparisons rather than
            // subtracting avoids truncating a long difference into an int.
            return r1.timestamp <= r2.timestamp ? r1.timestamp < r2.timestamp ? -1 : 0 : 1;
        }
    }

    /**
     * Holds the same sorted list that produced the dialog's entries, so the checked position
     * indexes straight into it.
     */
    private static final class RestoreClickListener implements View.OnClickListener {

        final BackupSettingsActivity activity;
        final List items;

        RestoreClickListener(BackupSettingsActivity activity, List list) {
            this.activity = activity;
            this.items = list;
        }

        public final void onClick(View v) {
            // The position is read before the dialog is dismissed. A value of -1 means no entry
            // was picked, and then only a toast is shown.
            int checked = activity.resumeDialog.getCheckedItemPosition();
            if (activity.resumeDialog != null && activity.resumeDialog.isShowing())
                activity.resumeDialog.dismiss();
            if (checked >= 0) {
                // A second dialog asks for confirmation, and the chosen position is carried into
                // RestoreConfirmListener.
                DialogFactory dialog = new DialogFactory(activity);
                dialog.setTitle(R.string.data_resume);
                dialog.setMsg(R.string.resume_confirm);
                dialog.setButtonOnClickListener(R.id.btn_left, new RestoreConfirmListener(this, dialog, checked));
                dialog.setButtonOnClickListener(R.id.btn_middle, new RestoreCancelListener(this, dialog));
                dialog.show();
            } else {
                Toast.makeText(activity, R.string.pcik_resume_version, 0).show();
            }
        }

        private static final class RestoreConfirmListener implements View.OnClickListener {

            final RestoreClickListener parent;
            final DialogFactory dialog;
            final int position;

            RestoreConfirmListener(RestoreClickListener parent, DialogFactory dialog, int position) {
                this.parent = parent;
                this.dialog = dialog;
                this.position = position;
            }

            public final void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // Looks up the timestamp at the confirmed position and passes it as text to
                // BackupManager.restore, with the activity as listener. The progress dialog stays
                // up until onResumeSuccess or onResumeError closes it.
                String timestamp = String.valueOf(((BackupRecord)parent.items.get(position)).timestamp);
                if (parent.activity.progressDialog != null && !parent.activity.progressDialog.isShowing())
                    parent.activity.progressDialog.show();
                parent.activity.backupController.restore(timestamp, parent.activity);
            }
        }

        /**
         * Cancelling the confirmation only closes it; the restore list was already dismissed and
         * is not reopened.
         */
        private static final class RestoreCancelListener implements View.OnClickListener {

            final RestoreClickListener parent;
            final DialogFactory dialog;

            RestoreCancelListener(RestoreClickListener parent, DialogFactory dialog) {
                this.parent = parent;
                this.dialog = dialog;
            }

            public final void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }
    }

    /**
     * Closes the restore list without restoring anything.
     */
    private static final class RestoreListCancelListener implements View.OnClickListener {

        final BackupSettingsActivity activity;

        RestoreListCancelListener(BackupSettingsActivity activity) {
            this.activity = activity;
        }

        public final void onClick(View v) {
            if (activity.resumeDialog != null && activity.resumeDialog.isShowing())
                activity.resumeDialog.dismiss();
        }
    }

    /**
     * Left button of the empty-list message; it only closes the dialog.
     */
    private static final class NoBackupLeftListener implements View.OnClickListener {

        final BackupSettingsActivity activity;

        NoBackupLeftListener(BackupSettingsActivity activity) {
            this.activity = activity;
        }

        public final void onClick(View v) {
            if (activity.resumeDialog != null && activity.resumeDialog.isShowing())
                activity.resumeDialog.dismiss();
        }
    }

    private static final class NoBackupMiddleListener implements View.OnClickListener {

        final BackupSettingsActivity activity;

        NoBackupMiddleListener(BackupSettingsActivity activity) {
            this.activity = activity;
        }

        public final void onClick(View v) {
            if (activity.resumeDialog != null && activity.resumeDialog.isShowing())
                activity.resumeDialog.dismiss();
        }
    }

    /**
     * Posted from onResumeSuccess. It closes the progress dialog if it is showing and reports that
     * the restore succeeded.
     */
    private static final class RestoreSuccessTask implements Runnable {

        final BackupSettingsActivity activity;

        RestoreSuccessTask(BackupSettingsActivity activity) {
            this.activity = activity;
        }

        public final void run() {
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            Toast.makeText(activity, R.string.resume_success, 0).show();
        }
    }
}
