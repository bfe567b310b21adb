/*
 * Holds one backup's time and type, as BackupManager and BackupRecordStore fill it.
 */
package unnamed;

public final class BackupRecord {
    /**
     * 备份记录的时间
     */
    public long timestamp;
    /**
     * 备份记录的类型，2代表新备份方式
     */
    public int value;
}
