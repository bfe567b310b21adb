package com.torrovik.mobileguard.backup;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppSettings;
import unnamed.BackupCallback;
import unnamed.BackupManager;

/**
 * Backs up mobileguard7.db to external storage through BackupManager. Started with action
 * "database_backup_command" (manual backup from the settings screen) or
 * "database_backup_command_cycle" (the auto-backup alarm). The result is broadcast within the app
 * as "backup_success" or "backup_fail", and a success is kept as the last backup time; the service
 * stops when its last backup has finished.
 */
public class BackupService extends Service {
    private int running;
    private int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        lastStartId = startId;
        String action = intent != null ? intent.getAction() : null;
        if (!"database_backup_command".equals(action) && !"database_backup_command_cycle".equals(action)) {
            stopSelfIfIdle(startId);
            return START_NOT_STICKY;
        }
        running++;
        // The task runs as an AsyncTask, so it is started here on the main thread. No progress
        // dialog: a service has no window for it.
        BackupManager.getInstance(this).backup(new BackupCallback() {
            @Override
            public void onBackupSuccess() {
                // the automatic backup counts its cycle from the last backup (CommonService)
                AppSettings.getInstance(BackupService.this).prefs.putLong2("last_backup_time", System.currentTimeMillis());
                finish("backup_success", startId);
            }

            @Override
            public void onBackupFailed() {
                finish("backup_fail", startId);
            }

            @Override
            public void onRestoreSuccess() {
            }

            @Override
            public void onRestoreFailed() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        }, false);
        return START_NOT_STICKY;
    }

    private void finish(String result, int startId) {
        running--;
        sendBroadcast(new Intent(result).setPackage(getPackageName()));
        stopSelfIfIdle(lastStartId);
    }

    private void stopSelfIfIdle(int startId) {
        if (running == 0) {
            stopSelf(startId);
        }
    }
}
