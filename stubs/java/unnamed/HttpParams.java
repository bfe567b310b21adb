// Stand-in for the outside library commons-httpclient 3 (HttpConnectionManagerParams): the
// connection and socket timeouts in milliseconds.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class HttpParams {
    private final Map<String, Object> values = new HashMap<String, Object>();

    HttpParams() {
        values.put("http.connection.timeout", 15000);
        values.put("http.socket.timeout", 30000);
    }

    public Object getParameter(String name) {
        return values.get(name);
    }
}
