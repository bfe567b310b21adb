// Stand-in for the outside library commons-httpclient 3 (HttpMethodDirector, here MethodExecutor):
// sends one request to its host with the session's timeouts and cookies. Each request opens its
// own HttpURLConnection, so the connection manager's pool is not used.
package unnamed;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;

public final class MethodExecutor {
    private final HostConfig hostConfig;
    private final CookieManager state;
    private final HttpParams params;

    public MethodExecutor(HttpSession.ConnectionManager connectionManager, HostConfig hostConfig,
            CookieManager state, HttpParams params) {
        this.hostConfig = hostConfig;
        this.state = state;
        this.params = params;
    }

    /**
     * Sends the request; its status is then read with getStatusCode().
     */
    public void executeMethod(RequestMethod method) throws IOException {
        URI target = hostConfig.host != null ? hostConfig.host.resolve(method.url) : URI.create(method.url);
        method.statusCode = method.execute(target, params, state);
    }
}
