package unnamed;

import android.content.Intent;

/**
 * Callback of TAPackageReceiver for apps installed and removed.
 */
public interface PackageListener {
    void onPackageAdded(Intent intent);

    void onPackageRemoved(Intent intent);
}
