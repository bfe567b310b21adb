package unnamed;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;

/**
 * Runs one multipart upload on the uploader's session (the same steps as FileUploader$1); the
 * callback receives both the upload progress and the final result.
 */
public final class UploadRunnable implements Runnable {
    final FileUploader outer;
    final HttpPart[] parts;
    final JsonResponseHandler callback;

    public UploadRunnable(FileUploader fileUploader, HttpPart[] parts, JsonResponseHandler callback) {
        this.outer = fileUploader;
        this.parts = parts;
        this.callback = callback;
    }

    @Override
    public final void run() {
        outer.cancelled = false;
        outer.request = new PostRequest("http://upload-service.example:10453/CallManager2.0/terminal/android");
        outer.entity = new ProgressRequestEntity(parts, outer.request.contentType, callback);
        outer.request.setRequestEntity(outer.entity);
        try {
            if (outer.cancelled)
                return;
            outer.executing = true;
            int statusCode = outer.httpClient.executeMethod(outer.request);
            String responseBody = new String(outer.request.getResponseBody());
            if (statusCode >= 300)
                callback.onFailure(new HttpResponseException(statusCode, ""));
            else
                callback.onSuccess(statusCode, responseBody);
        } catch (IOException e) {
            callback.onFailure(e);
        } finally {
            outer.request.releaseConnection();
        }
    }
}
