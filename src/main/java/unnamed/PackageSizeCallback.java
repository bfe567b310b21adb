/*
 * Scan contract that reports each package-size entry found and then completion.
 */
package unnamed;

public interface PackageSizeCallback extends BaseCallback {
    void onPackageSizeFound(FileInfo info);

    void onPackageSizeDone();
}
