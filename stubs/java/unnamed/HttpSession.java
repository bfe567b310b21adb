// Stand-in for the outside library commons-httpclient 3 (HttpClient, here HttpSession): runs a
// PostRequest over HttpURLConnection.
package unnamed;

import java.io.IOException;

public final class HttpSession {
    private final ConnectionManager connectionManager = new ConnectionManager();

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * Sends the request and returns the response status.
     */
    public int executeMethod(PostRequest request) throws IOException {
        return request.execute(connectionManager.getParams());
    }

    public static final class ConnectionManager {
        private final HttpParams params = new HttpParams();

        public HttpParams getParams() {
            return params;
        }
    }
}
