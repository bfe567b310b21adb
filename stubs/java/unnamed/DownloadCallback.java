// Stand-in for the outside library android-async-http (a file response handler): saves the
// response body of a download to a file.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

/**
 * onSuccess gets the file's absolute path. Setting cancelled stops a running download, which
 * then ends in onFailure.
 */
public abstract class DownloadCallback extends JsonResponseHandler {
    public final File file;
    public volatile boolean cancelled;
    /** Kept by the ProgressFile that saves the body: start time, ms since, bytes before and saved, KiB/s. */
    public long startTime, elapsedTime, startOffset, downloadedSize, speed;

    public DownloadCallback(String filePath) {
        file = new File(filePath);
    }

    /**
     * total is the body length (-1 if unknown), count the bytes saved so far and current those
     * of the last chunk.
     */
    public void onProgress(long total, long count, long current) {
    }

    @Override
    void sendResponseMessage(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        HttpEntity entity = response.getEntity();
        if (status.getStatusCode() >= 300 || entity == null) {
            if (entity != null) {
                entity.consumeContent();
            }
            sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), (String) null);
            return;
        }
        final long total = entity.getContentLength();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = entity.getContent();
        startTime = System.currentTimeMillis();
        ProgressFile out = new ProgressFile(this, file, "rw");
        out.setLength(0);
        try {
            byte[] buffer = new byte[8192];
            long count = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    throw new IOException("Download cancelled");
                }
                out.write(buffer, 0, read);
                count += read;
                final long saved = count;
                final long current = read;
                post(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(total, saved, current);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        sendSuccessMessage(status.getStatusCode(), file.getAbsolutePath());
    }
}
