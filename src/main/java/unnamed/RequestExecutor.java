package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends a request message of the com.soldabex.safe app to its server (a form field "data") on
 * a background thread and hands the JSON answer, or the failure, to the callback on the main
 * thread.
 */
public class RequestExecutor {
    public static final String SERVER = "http://portal.example:10453/CommGuard/api";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(JSONObject message, ResponseCallback callback) {
        execute(message, callback, null);
    }

    /** The requests still to be answered, by the tag they were sent with. */
    private static final Map<Object, List<Future<?>>> pending = new HashMap<Object, List<Future<?>>>();

    /** Drops the requests sent with this tag that are not answered yet. */
    public static synchronized void cancelRequests(Object tag) {
        List<Future<?>> requests = pending.remove(tag);
        for (int i = 0; requests != null && i < requests.size(); i++) {
            requests.get(i).cancel(true);
        }
    }

    public static void execute(final JSONObject message, final ResponseCallback callback, Object tag) {
        final Handler main = new Handler(Looper.getMainLooper());
        final AtomicReference<Future<?>> self = new AtomicReference<Future<?>>();
        Future<?> request = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject answer = new JSONObject(post(message.toString()));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (self.get() != null && self.get().isCancelled()) return;
                            callback.onSuccess(answer);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (self.get() != null && self.get().isCancelled()) return;
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
        self.set(request);
        if (tag != null) {
            synchronized (RequestExecutor.class) {
                List<Future<?>> requests = pending.get(tag);
                if (requests == null) {
                    pending.put(tag, requests = new ArrayList<Future<?>>());
                }
                requests.removeIf(Future::isDone);
                requests.add(request);
            }
        }
    }

    /** Downloads a picture (at most width x height when given) and hands the bitmap, or null, on. */
    public static void loadImage(final String url, final int width, final int height, final ResponseCallback callback, Object tag) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null && width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                } catch (Exception e) {
                    LogUtil.error("RequestExecutor", url, e);
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(loaded);
                    }
                });
            }
        });
    }

    private static String post(String message) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(message, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
