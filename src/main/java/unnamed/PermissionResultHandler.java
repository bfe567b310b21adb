package unnamed;

/** Tells the app's parts that the permission the home screen asked for is granted. */
public final class PermissionResultHandler {
    public static void onGranted() {
        EventBus.getInstance().post(new EventMessage("permission_granted"));
    }
}
