/*
 * A node of a doubly linked list whose unlink method detaches it from its neighbours while holding
 * the given lock. Its cleanup runnable holds this node weakly and holds an empty task reference,
 * so running it only unlinks the node.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;

final class UnlinkNode {
    final CleanupRunnable cleanup;
    final Runnable task = null;
    Lock lock;
    UnlinkNode next;
    UnlinkNode previous;

    public UnlinkNode(Lock lock) {
        this.lock = lock;
        this.cleanup = new CleanupRunnable(new WeakReference<>(null), new WeakReference<>(this));
    }

    /**
     * The neighbours are joined to each other before this node's own links are cleared, all under
     * the lock. Calling it again on a detached node changes nothing, and every call returns the
     * same cleanup object.
     */
    public final CleanupRunnable unlink() {
        this.lock.lock();
        try {
            if (this.next != null) {
                this.next.previous = this.previous;
            }
            if (this.previous != null) {
                this.previous.next = this.next;
            }
            this.next = previous = null;
        } finally {
            this.lock.unlock();
        }
        return this.cleanup;
    }
}
