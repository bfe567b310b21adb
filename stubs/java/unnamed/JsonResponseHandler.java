// Stand-in for the outside library android-async-http (AsyncHttpResponseHandler, here named
// JsonResponseHandler and also serving as the upload ProgressListener).
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Receives the result of a request. The callbacks run on the looper of the thread that created
 * the handler, or on the worker thread when that thread has no looper.
 */
public abstract class JsonResponseHandler implements ProgressListener {
    private final Handler handler;

    public JsonResponseHandler() {
        Looper looper = Looper.myLooper();
        handler = looper != null ? new Handler(looper) : null;
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(String content) {
    }

    public void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }

    public void onFailure(Throwable error) {
    }

    public void onFailure(Throwable error, String content) {
        onFailure(error);
    }

    @Override
    public void setContentLength(float length) {
    }

    @Override
    public void setProgress(float sent) {
    }

    final void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    final void sendStartMessage() {
        post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    final void sendFinishMessage() {
        post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }

    final void sendFailureMessage(final Throwable error, final String content) {
        post(new Runnable() {
            @Override
            public void run() {
                onFailure(error, content);
            }
        });
    }

    /** A failure with a byte body, as a byte handler gets it; the body goes on as UTF-8 text. */
    final void sendFailureMessage(Throwable error, byte[] content) {
        sendFailureMessage(error, content != null ? new String(content, java.nio.charset.StandardCharsets.UTF_8) : null);
    }

    final void sendSuccessMessage(final int statusCode, final String content) {
        post(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, content);
            }
        });
    }

    /**
     * Reads the body as UTF-8 text; a status of 300 or above is a failure carrying the body.
     */
    void sendResponseMessage(HttpResponse response) throws java.io.IOException {
        StatusLine status = response.getStatusLine();
        HttpEntity entity = response.getEntity();
        String body = entity != null ? EntityUtils.toString(entity, "UTF-8") : null;
        if (status.getStatusCode() >= 300) {
            sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), body);
        } else {
            sendSuccessMessage(status.getStatusCode(), body);
        }
    }
}
