// Stand-in for the outside library commons-httpclient 3 (URI, here RequestConfig): the URI of a
// request.
package unnamed;

import java.net.URI;

public final class RequestConfig {
    final URI uri;

    RequestConfig(String url) {
        uri = URI.create(url);
    }

    /**
     * True for an absolute URI, whose own host replaces the session's default host.
     */
    public boolean hasHost() {
        return uri.isAbsolute();
    }
}
