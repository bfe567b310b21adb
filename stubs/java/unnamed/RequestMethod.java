// Stand-in for the outside library commons-httpclient 3 (HttpMethodBase, here RequestMethod): a
// request to one URL that a MethodExecutor sends; it keeps the response status.
package unnamed;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;

public abstract class RequestMethod {
    final String url;
    int statusCode;

    RequestMethod(String url) {
        this.url = url;
    }

    public RequestConfig getRequestConfig() {
        return new RequestConfig(url);
    }

    /**
     * The status of the last response; 0 before one is received.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Sends the request to target, with the session's cookies, and returns the response status.
     */
    abstract int execute(URI target, HttpParams params, CookieManager state) throws IOException;
}
