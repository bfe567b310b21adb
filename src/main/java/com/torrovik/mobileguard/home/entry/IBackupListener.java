package com.torrovik.mobileguard.home.entry;

/**
 * Told how a backup or a restore of the older version's data ended.
 */
public interface IBackupListener {
    void onBackupCompleted();

    void onBackupError();

    void onResumeCompleted();

    void onResumeError();
}
