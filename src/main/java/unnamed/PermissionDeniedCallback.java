package unnamed;

/** Tells that the family-guard contact did not allow it. */
public interface PermissionDeniedCallback {
    void onDenied();
}
