// Stand-in for the outside library android-async-http (AsyncHttpClient): one
// shared Apache HttpClient whose requests run on a worker pool.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public final class AsyncHttpClient {
    private static final int TIMEOUT = 10000;
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    public final DefaultHttpClient httpClient;
    public final HttpContext httpContext;

    public AsyncHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // A thread-safe manager, since several requests may run at once on the pool.
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
        httpContext = new BasicHttpContext();
    }

    /**
     * The body of the parameters (URL-encoded, or multipart when they hold files), or null when
     * there are none.
     */
    public static HttpEntity createEntity(RequestParams params) {
        return params == null ? null : params.toEntity();
    }

    /** POSTs the parameters to the URL; the answer goes to the handler. */
    public void post(String url, RequestParams params, JsonResponseHandler handler) {
        org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(url);
        HttpEntity entity = createEntity(params);
        if (entity != null) {
            post.setEntity(entity);
        }
        sendRequest(httpClient, httpContext, post, handler);
    }

    /**
     * Runs the request on the pool through the library's retry task. Any failure, e.g. an
     * unreachable host, goes to the handler's onFailure; nothing is thrown to the caller.
     */
    public static void sendRequest(final DefaultHttpClient client, final HttpContext context,
            final HttpUriRequest request, final JsonResponseHandler handler) {
        threadPool.submit(new RetryRequestTask(client, context, request, handler));
    }
}
