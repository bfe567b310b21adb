// Stand-in for the outside library commons-httpclient 3 (HttpClient, here HttpSession): runs a
// PostRequest through a MethodExecutor with the session's settings, default host and cookies.
package unnamed;

import java.net.CookieManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class HttpSession {
    public static final Log LOG = LogFactory.getLog(HttpSession.class);
    /**
     * The session's cookies, kept across its requests (HttpState).
     */
    public final CookieManager state = new CookieManager();
    private final ConnectionManager connectionManager = new ConnectionManager();
    private final HostConfig hostConfiguration = new HostConfig();

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public HostConfig getHostConfiguration() {
        return hostConfiguration;
    }

    /**
     * The session shares the connection manager's timeouts.
     */
    public HttpParams getParams() {
        return connectionManager.getParams();
    }

    public static final class ConnectionManager {
        private final HttpParams params = new HttpParams();

        public HttpParams getParams() {
            return params;
        }
    }
}
