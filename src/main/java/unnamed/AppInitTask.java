package unnamed;

import com.torrovik.mobileguard.SecurityApplication;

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
        application.handler.sendEmptyMessage(AppHandler.MSG_SHOW_FLOATING);
    }
}
