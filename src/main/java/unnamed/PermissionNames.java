package unnamed;

/** The words for the permissions that the permission manager guards (PermissionUtils), for a record of what an app asks for. */
public final class PermissionNames {

    /** The word for an Android permission, with a separator after it; null for one that is not guarded. */
    public static String getLabel(String permission) {
        int[] requestIds = PermissionUtils.requestIdsOf(permission);
        return requestIds.length == 0 ? null : PermissionUtils.getPackageNameByRequest(requestIds[0]) + "、";
    }
}
