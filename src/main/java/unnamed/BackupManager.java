/*
 * Starts backups and restores of the app database as background tasks and keeps the list of
 * backups in BackupRecordStore, each named by its start time in milliseconds. backup uses the
 * current time as the folder name and stores that name with type 2. restoreBackup reads the type
 * back to choose the restore task. restore adapts those callbacks to a BackupListener. Only one
 * instance is ever built, from the first non-null context.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 备份管理类，用来备份和恢复
 */
public final class BackupManager {

	public BackupRecordStore recordStore;

	private Context context;

	private static BackupManager instance ;

	public static BackupManager getInstance(Context context){
		if (instance == null) {
			if (context != null){
				instance = new BackupManager(context);
			} else {
				throw new IllegalArgumentException("The argument context can't be null!!!");
			}
		}
		return instance;
	}

	private BackupManager(Context context) {
		// Reuses the store's shared instance when one exists, so every user of the store sees the
		// same record list.
		if (BackupRecordStore.instance == null) {
			BackupRecordStore.instance = new BackupRecordStore(context);
		}
		recordStore = BackupRecordStore.instance;
		this.context = context;
	}

	/**
	 * 恢复到指定的时刻
	 */
	public final synchronized void restoreBackup(String record, BackupCallback callback) {
		// 获得记录的类型（0，1，2）
		int type = recordStore.config.getInt(record);
		BackupRecord backupRecord = new BackupRecord();
		// 获得记录的时间
		backupRecord.timestamp = Long.parseLong(record);
		backupRecord.value = type;
		if (2 == backupRecord.value) {
			// 2 新备份方式
			new DatabaseBackupTask(context, record,
					callback).execute(new String[]{"restroeDatabase"});
		} else {
			// 0 1 旧备份方式
			File dbDir = DatabaseBackupTask.getBackupDir(record);
			File dbFileFlag = new File(dbDir, "mobileguard7.db");
			// For types 0 and 1, a folder that holds mobileguard7.db is restored the same way as
			// type 2; otherwise its mobileguard2.db goes to DbDecryptTask.
			if (!dbFileFlag.exists()) {
				// 不存在新数据库文件时，判断为旧备份方式
				File serverDbFile = new File(dbDir, "mobileguard2.db");
				new DbDecryptTask(context, callback)
						.execute(new String[]{serverDbFile.getAbsolutePath()});
			} else {
				new DatabaseBackupTask(context, record,
						callback).execute(new String[]{"restroeDatabase"});
			}
		}

	}

	/**
	 * Restores the backup made at the given time and tells the listener how it ended.
	 */
	public final void restore(String record, final BackupListener listener) {
		restoreBackup(record, new BackupCallback() {
			@Override
			public void onRestoreSuccess() {
				// Both success callbacks lead to onResumeSuccess and both failure callbacks to
				// onResumeError, whichever task reports; backup results are ignored.
				listener.onResumeSuccess();
			}

			@Override
			public void onRestoreFailed() {
				listener.onResumeError();
			}

			@Override
			public void onSuccess() {
				listener.onResumeSuccess();
			}

			@Override
			public void onFailure() {
				listener.onResumeError();
			}

			@Override
			public void onBackupSuccess() {
			}

			@Override
			public void onBackupFailed() {
			}
		});
	}

	/**
	 * 备份到本地sd卡
	 */
	public final synchronized void backup(BackupCallback callback, boolean isUser) {
		// One timestamp names both the folder and the record. The record is stored as soon as the
		// task has started, without waiting for its result.
		long nowTime = System.currentTimeMillis();
		if (!isUser) {
			new DatabaseBackupTask(context, String.valueOf(nowTime),
					callback).execute(new String[]{"backupDatabase"});
		} else {
			// 备份时显示进度Dialog
			new DatabaseBackupTask(context, String.valueOf(nowTime),
					callback, isUser).execute(new String[]{"backupDatabase"});
		}
		// 保存备份记录
		recordStore.config.putInt(String.valueOf(nowTime),
				2);
		recordStore.addRecord(String.valueOf(nowTime));

	}

}
