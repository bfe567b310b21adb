package unnamed;

/** Runs what the family-guard contact allowed. */
public interface PermissionGrantedCallback {
    void onGranted();
}
