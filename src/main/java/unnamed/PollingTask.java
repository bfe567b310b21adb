package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Ticks its listeners every minute on the main thread, from start until the process ends. */
public final class PollingTask implements Runnable {
    private static final PollingTask instance = new PollingTask();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PollingListener> listeners = new ArrayList<>();
    public volatile boolean running;

    public static PollingTask getInstance() {
        return instance;
    }

    public synchronized void addListener(PollingListener listener) {
        listeners.add(listener);
    }

    public void start() {
        running = true;
        handler.postDelayed(this, 60 * 1000);
    }

    @Override
    public void run() {
        List<PollingListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (PollingListener listener : current) {
            listener.onPoll();
        }
        handler.postDelayed(this, 60 * 1000);
    }
}
