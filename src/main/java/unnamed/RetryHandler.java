/*
 * Decides for Apache HttpClient whether a failed request is tried again. Attempts stop once
 * executionCount exceeds 3, or when the exception is an instance of a never-retry class. Because
 * the flag starts true, every other exception is retried whether or not the request was sent.
 * Whatever the outcome, POST requests are never retried, and each retry blocks the calling thread
 * for 1.5 seconds before returning.
 */
package unnamed;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
    private final int maxRetries = 3;
    private static HashSet<Class<?>> neverRetry;
    private static HashSet<Class<?>> alwaysRetry;

    static {
        alwaysRetry = new HashSet<Class<?>>();
        alwaysRetry.add(NoHttpResponseException.class);
        alwaysRetry.add(UnknownHostException.class);
        alwaysRetry.add(SocketException.class);

        neverRetry = new HashSet<Class<?>>();
        neverRetry.add(InterruptedIOException.class);
        neverRetry.add(SSLException.class);
    }

    /**
     * Uses isInstance, so subclasses match too. ConnectException counts as a SocketException, and
     * SocketTimeoutException, being an InterruptedIOException, is never retried.
     */
    private static boolean containsInstance(HashSet<Class<?>> list, Throwable error) {
        for (Class<?> aList : list) {
            if (aList.isInstance(error)) return true;
        }
        return false;
    }

    @Override
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = true;

        Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
        boolean sent = (b != null && b);

        // executionCount includes the first try, so counts 1 to 3 may retry and the request runs
        // at most four times.
        if (executionCount > maxRetries) {
            retry = false;
        } else if (containsInstance(neverRetry, exception)) {
            retry = false;
        } else if (containsInstance(alwaysRetry, exception) ) {
            retry = true;
        } else if (!sent) {
            retry = true;
        }

        if (retry) {
            HttpUriRequest request = (HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            retry = !request.getMethod().equals(HttpPost.METHOD_NAME); // POST requests are not retried
        }

        if (retry) {
            SystemClock.sleep(1500);
        } else {
            // Only exceptions that end retrying are printed.
            exception.printStackTrace();
        }

        return retry;
    }
}
