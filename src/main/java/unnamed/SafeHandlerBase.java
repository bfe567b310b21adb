/*
 * Base for handler wrappers: a subclass assigns callback and handler, and the final methods here
 * pass message creation, sending and removal to that CallbackHandler. Each instance also builds an
 * UnlinkNode guarded by its own ReentrantLock.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class SafeHandlerBase {
    private Lock lock = new ReentrantLock();
    private final UnlinkNode node = new UnlinkNode(this.lock);
    Handler.Callback callback;
    public CallbackHandler handler;

    SafeHandlerBase() {
    }

    public final Message obtainMessage(int what) {
        // handler must already be assigned, as WeakHandler's constructor does; otherwise every
        // method here throws NullPointerException.
        return this.handler.obtainMessage(what);
    }

    public final boolean sendEmptyDelayed(int what, long delay) {
        return this.handler.sendEmptyMessageDelayed(what, delay);
    }

    public final boolean sendEmpty(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    /**
     * 移除消息
     * @param what 消息常量
     */
    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }
}
