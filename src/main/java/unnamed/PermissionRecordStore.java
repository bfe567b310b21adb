package unnamed;

/**
 * The permission manager's data (PermissionDataManager) as the home screen and the request dialog
 * name it.
 */
public final class PermissionRecordStore extends PermissionDataManager {
    public static PermissionRecordStore getInstance() {
        return (PermissionRecordStore) PermissionDataManager.getInstance();
    }
}
