package unnamed;

import org.apache.http.Header;

/**
 * Handler of a server answer for the older screens, which read it with the response headers.
 */
public class ResponseCallback extends JsonResponseHandler {
    @Override
    public void onSuccess(int statusCode, String content) {
        onSuccess(statusCode, null, content);
    }

    public void onSuccess(int statusCode, Header[] headers, String content) {
    }
}
