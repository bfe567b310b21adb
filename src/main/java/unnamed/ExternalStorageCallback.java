package unnamed;

/**
 * Scan results for external storage: one call per find, then done.
 */
public interface ExternalStorageCallback extends BaseCallback {
	void onExternalStorageFound(FileInfo item);

	void onExternalStorageDone();
}
