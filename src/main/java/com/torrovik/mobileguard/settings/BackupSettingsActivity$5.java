package com.torrovik.mobileguard.settings;

import java.util.Comparator;

import unnamed.BackupRecord;

final class BackupSettingsActivity$5
    implements Comparator {

    final BackupSettingsActivity activity;

    BackupSettingsActivity$5(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Ascending by timestamp. It compares instead of subtracting, so large long values cannot
     * overflow an int.
     */
    public final int compare(Object obj, Object obj1) {
        BackupRecord r1 = (BackupRecord)obj;
        BackupRecord r2 = (BackupRecord)obj1;
        return r1.timestamp <= r2.timestamp ? r1.timestamp < r2.timestamp ? -1 : 0 : 1;
    }
}
