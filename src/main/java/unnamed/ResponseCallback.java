package unnamed;

import org.apache.http.Header;

/**
 * Handler of a server answer for the older screens, which read it with the response headers;
 * the com.soldabex.safe app's requests hand it the parsed answer (onSuccess(T)).
 */
public class ResponseCallback<T> extends JsonResponseHandler {
    public void onSuccess(T response) {
    }

    /** A failed request, under the name that the com.soldabex.safe screens give it. */
    @Override
    public void onFailure(Throwable error) {
        onError(error);
    }

    public void onError(Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        onSuccess(statusCode, null, content);
    }

    public void onSuccess(int statusCode, Header[] headers, String content) {
    }
}
