package unnamed;

/**
 * Scan results for duplicates: one call per find, then done.
 */
public interface DuplicateScanCallback extends BaseCallback {
    void onDuplicateFound(FileInfo fileInfo);

    void onDuplicateScanDone();
}
