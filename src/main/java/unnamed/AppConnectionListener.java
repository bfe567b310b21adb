package unnamed;

import com.torrovik.mobileguard.SecurityApplication;

/**
 * The application's server connection listener.
 */
public class AppConnectionListener implements ConnectionListener {
    public AppConnectionListener(SecurityApplication application) {
    }
}
