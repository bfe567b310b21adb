package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's event bus. A handler is registered under the name its getName returns; post hands an
 * event to every handler registered under the event's name, in order of priority. Events in
 * ThreadMode.MainThread (the default) are handled on the main thread, at once when posted from
 * it; Async events on a background thread. A handler that marks the event aborted keeps it from the
 * handlers of lower priority.
 */
public final class EventBus implements EventDispatcher {
    private static final EventBus INSTANCE = new EventBus();
    private final Map<String, List<EventHandler>> handlers = new HashMap<String, List<EventHandler>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService asyncExecutor;

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(EventHandler handler) {
        if (handler == null) {
            return;
        }
        List<EventHandler> list = handlers.get(handler.getName());
        if (list == null) {
            list = new ArrayList<EventHandler>();
            handlers.put(handler.getName(), list);
        }
        if (!list.contains(handler)) {
            int index = 0;
            while (index < list.size() && list.get(index).getPriority() >= handler.getPriority()) {
                index++;
            }
            list.add(index, handler);
        }
    }

    public synchronized void unregister(EventHandler handler) {
        if (handler == null) {
            return;
        }
        List<EventHandler> list = handlers.get(handler.getName());
        if (list != null) {
            list.remove(handler);
        }
    }

    /** Same as post. */
    @Override
    public void dispatch(Event event) {
        post(event);
    }

    @Override
    public void dispatch(String action, String type, Event event) {
        post(new EventMessage(type, action, event));
    }

    public void postDelayed(final Event event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        }, delayMillis);
    }

    public void post(final Event event) {
        final List<EventHandler> targets;
        synchronized (this) {
            List<EventHandler> list = handlers.get(event.mName);
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<EventHandler>(list);
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : targets) {
                    if (event.aborted) {
                        break;
                    }
                    handler.handleEvent(event);
                }
            }
        };
        if (event.threadMode == ThreadMode.Async) {
            synchronized (this) {
                if (asyncExecutor == null) {
                    asyncExecutor = Executors.newSingleThreadExecutor();
                }
            }
            asyncExecutor.execute(delivery);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            mainHandler.post(delivery);
        }
    }
}
