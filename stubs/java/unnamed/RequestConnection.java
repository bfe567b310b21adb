// Stand-in for the outside library commons-httpclient 3 (HttpConnection): the open connection of
// a PostRequest.
package unnamed;

import java.net.HttpURLConnection;

public final class RequestConnection {
    final HttpURLConnection connection;

    RequestConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Closes the connection; a transfer in progress then fails with an IOException.
     */
    public void abort() {
        connection.disconnect();
    }
}
