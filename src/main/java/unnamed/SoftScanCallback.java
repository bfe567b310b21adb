package unnamed;

import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

/** Hears a software scan: each app or APK found, then the end. */
public interface SoftScanCallback {
    void onSoftFound(SoftEntry entry);

    void onScanFinished();

    /** An APK file found on the storage; a listener that does not tell them apart takes it as found. */
    default void onEntryFound(SoftEntry entry) {
        onSoftFound(entry);
    }
}
