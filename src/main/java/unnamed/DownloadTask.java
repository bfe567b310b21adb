package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into dir/fileName, reporting the percentage to the listener. size is the expected
 * length in bytes, used when the server sends none. A cancelled task reports nothing more.
 */
public final class DownloadTask extends AsyncTask<Void, Integer, String> {
    private final String url;
    private final long size;
    private final DownloadListener listener;
    private final File file;

    public DownloadTask(String url, long size, DownloadListener listener, String dir, String fileName) {
        this.url = url;
        this.size = size;
        this.listener = listener;
        this.file = new File(dir, fileName);
    }

    @Override
    protected final void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected final String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() >= 300) {
                return null;
            }
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : size;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long count = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, read);
                    count += read;
                    int progress = total > 0 ? (int) Math.min(100, count * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        publishProgress(progress);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected final void onPostExecute(String path) {
        if (path != null) {
            listener.onComplete(path);
        } else {
            listener.onFailed();
        }
    }
}
