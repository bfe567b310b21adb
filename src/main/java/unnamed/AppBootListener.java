package unnamed;

import com.torrovik.mobileguard.TAApplication;

/**
 * The application's boot listener: on shutdown it releases the application's caches, views and
 * session.
 */
public class AppBootListener implements BootListener {
    public AppBootListener(TAApplication application) {
    }

    @Override
    public void onBoot() {
    }

    @Override
    public void onShutdown() {
        TAApplication.releaseCaches();
        TAApplication.releaseViews();
        TAApplication.releaseSession();
    }
}
