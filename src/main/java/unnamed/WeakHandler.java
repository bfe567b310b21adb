/*
 * A handler wrapper that holds its target only weakly. Each message goes to onMessage and then to
 * handleMessage with the target, but only while the target is still reachable; a subclass
 * overrides whichever hook it needs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends SafeHandlerBase {
    WeakReference<T> reference;

    public void onMessage(Message msg) {
    }

    /** The com.soldabex.safe screens' form of onMessage, with the screen this handler serves. */
    public void handleMessage(T context, Message msg) {
    }

    public WeakHandler(T ref) {
        this.reference = new WeakReference<>(ref);
        this.callback = new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                T context = WeakHandler.this.reference.get();
                if (context != null) {
                    WeakHandler.this.onMessage(msg);
                    WeakHandler.this.handleMessage(context, msg);
                }
                // CallbackHandler ignores this return value.
                return false;
            }
        };
        // CallbackHandler holds the callback only weakly, so this object's callback field is what
        // keeps it reachable. The handler is bound to the Looper of the thread that runs this
        // constructor.
        this.handler = new CallbackHandler(new WeakReference<>(this.callback));
    }
}
