package unnamed;

/**
 * PermissionUtils as the request dialog names it.
 */
public final class AppInfoUtil extends PermissionUtils {
    public static String getPermissionDesc(int requestId) {
        return getPackageNameByRequest(requestId);
    }
}
