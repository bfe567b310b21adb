package unnamed;

import android.util.Log;

import com.torrovik.mobileguard.permissionlib.SecurityApplication;

/**
 * Told by the security SDK that it is ready for the permission manager.
 */
public final class InitCallback implements Runnable {
    private final SecurityApplication application;

    public InitCallback(SecurityApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        Log.i("SecurityApplication", "security SDK ready for " + application.getClass().getName());
    }
}
