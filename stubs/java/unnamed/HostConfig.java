// Stand-in for the outside library commons-httpclient 3 (HostConfiguration, here HostConfig): the
// host that requests with a relative URI are sent to; unset, only absolute URIs can be sent.
package unnamed;

import java.net.URI;

public final class HostConfig implements Cloneable {
    URI host;

    /**
     * Takes the scheme, host and port of the request's URI.
     */
    public void setHost(RequestConfig config) {
        host = config.uri.resolve("/");
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
