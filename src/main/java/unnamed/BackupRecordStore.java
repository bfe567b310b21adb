package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.home.entry.IBackupListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 备份记录工具类
 */
public final class BackupRecordStore {
    static BackupRecordStore instance;
    public AppSettings config;
    private String recordKeyName = "record_name";
    BackupRecordStore(Context ctx){
        config = AppSettings.getInstance(ctx);
    }



    /**
     * 添加备份记录
     *
     * @param name 要添加的备份文件名称
     */
    public final void addRecord(String name) {
        String recordNames = config.getRecordNameApp();

        StringBuilder tmpString = new StringBuilder(recordNames.length() + name.length() + 1);

        tmpString.append(recordNames);

        // Each name follows a comma, also the first: the readers skip what stands before the first.
        tmpString.append("," + name);

        config.prefs.putString(SettingKeys.recordNameKey, tmpString.toString());

    }

    /** Whether init has run for the older screens' restore. */
    public final boolean isInitialized() {
        return config.prefs.getBoolean("record_store_initialized", false);
    }

    public final void setInitialized(boolean initialized) {
        config.prefs.putBoolean3("record_store_initialized", initialized);
    }

    /**
     * Records the older version's backups (a folder named by its time holding mobileguard2.db or
     * MobilePhoneGuard.db) found on the card but not listed yet, as old-style backups (type 1).
     *
     * @param packageName the app, whose own records these are
     * @param listener    the screen that restores from them
     */
    public final void init(String packageName, IBackupListener listener) {
        File[] folders = DatabaseBackupTask.getBackupDir("").listFiles();
        List<String> names = Arrays.asList(config.getRecordNameApp().split(","));
        for (File folder : folders != null ? folders : new File[0]) {
            if (folder.getName().matches("\\d+") && !names.contains(folder.getName())
                    && (new File(folder, "mobileguard2.db").exists() || new File(folder, "MobilePhoneGuard.db").exists())) {
                config.prefs.putInt2(folder.getName(), 1);
                addRecord(folder.getName());
            }
        }
    }

    /** The listed backups, with their time and type. */
    public final List<BackupRecord> getRecords() {
        List<BackupRecord> records = new ArrayList<BackupRecord>();
        for (String name : config.getRecordNameApp().split(",")) {
            if (name.length() > 0) {
                BackupRecord record = new BackupRecord();
                record.timestamp = Long.parseLong(name);
                record.value = config.prefs.getInt(name, 0);
                records.add(record);
            }
        }
        return records;
    }

    /** Drops a backup from the list. */
    public final void removeRecord(String name) {
        List<String> names = new ArrayList<String>(Arrays.asList(config.getRecordNameApp().split(",")));
        names.remove(name);
        StringBuilder joined = new StringBuilder();
        for (String left : names) {
            joined.append(joined.length() == 0 ? "" : ",").append(left);
        }
        config.prefs.putString(SettingKeys.recordNameKey, joined.toString());
        config.prefs.remove(name);
    }
}
