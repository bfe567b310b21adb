package unnamed;

import android.content.Intent;
import android.content.IntentFilter;

import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.receiver.TABootReceiver;
import com.torrovik.mobileguard.receiver.TAPackageReceiver;

/**
 * Startup work of the application, run on its own thread. Steps that touch views are handed to
 * the application's main-thread handler.
 */
public class AppInitTask implements Runnable {
    private final SecurityApplication application;

    public AppInitTask(SecurityApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        SecurityApplication.setAppContext(application);
        SecurityApplication.setLockController(ProtectSettings.getInstance(application));
        SecurityApplication.initImageLoader(application);
        SecurityApplication.restoreSmsAlarm(application);
        application.initNetworkListener();
        // The older version's boot and package receivers tell their listeners (the application,
        // the traffic count) about shutdown and about apps installed and removed.
        TABootReceiver.register(application);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        application.registerReceiver(new TAPackageReceiver(), packages);
        application.handler.sendEmptyMessage(AppHandler.MSG_SHOW_FLOATING);
    }
}
