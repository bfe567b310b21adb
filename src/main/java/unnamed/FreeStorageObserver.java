package unnamed;

import android.content.pm.IPackageDataObserver;

import com.torrovik.mobileguard.optimize.module.imple.RuningAppImple;

/**
 * Told when the system has trimmed the apps' caches for the older clean; it waits for nothing.
 */
public final class FreeStorageObserver extends IPackageDataObserver.Stub {
    public FreeStorageObserver(RuningAppImple owner) {
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
    }
}
