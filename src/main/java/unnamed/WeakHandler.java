package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends SafeHandlerBase {
    WeakReference<T> reference;

    public void onMessage(Message msg) {
    }

    /** The same, with what the handler holds. */
    public void onHandleMessage(T ref, Message msg) {
    }

    public WeakHandler(T ref) {
        this.reference = new WeakReference<>(ref);
        this.callback = new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                if (WeakHandler.this.reference.get() != null) {
                    WeakHandler.this.onMessage(msg);
                    WeakHandler.this.onHandleMessage(WeakHandler.this.reference.get(), msg);
                }
                return false;
            }
        };
        this.handler = new CallbackHandler(new WeakReference<>(this.callback));
    }
}
