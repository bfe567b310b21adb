package unnamed;

import com.torrovik.mobileguard.home.BackupSettingsActivity;

import java.util.Comparator;

/**
 * Newest backup first.
 */
public final class BackupRecordComparator implements Comparator<BackupRecord> {
    public BackupRecordComparator(BackupSettingsActivity activity) {
    }

    @Override
    public int compare(BackupRecord a, BackupRecord b) {
        return Long.compare(b.timestamp, a.timestamp);
    }
}
