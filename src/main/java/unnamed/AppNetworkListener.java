package unnamed;

import com.torrovik.mobileguard.SecurityApplication;

/**
 * The application's network listener.
 */
public class AppNetworkListener implements NetworkListener {
    public AppNetworkListener(SecurityApplication application) {
    }
}
