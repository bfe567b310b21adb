/*
 * An Android Handler that passes each message to a Handler.Callback held only through a weak
 * reference, so the handler never keeps the callback alive. Once the callback is collected,
 * messages are dropped without notice.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class CallbackHandler extends Handler {
    private final WeakReference<Callback> callbackRef;

    CallbackHandler(WeakReference<Callback> ref) {
        this.callbackRef = ref;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.callbackRef != null) {
            Callback callback = this.callbackRef.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
