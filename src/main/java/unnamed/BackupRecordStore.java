package unnamed;

import android.content.Context;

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

}
