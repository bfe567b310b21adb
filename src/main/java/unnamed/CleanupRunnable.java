/*
 * A Runnable that first unlinks its UnlinkNode from its list and then runs its task. Both are held
 * weakly, so each step is skipped once its object has been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

final class CleanupRunnable implements Runnable {
    private final WeakReference<Runnable> taskRef;
    private final WeakReference<UnlinkNode> nodeRef;

    CleanupRunnable(WeakReference<Runnable> taskRef, WeakReference<UnlinkNode> nodeRef) {
        this.taskRef = taskRef;
        this.nodeRef = nodeRef;
    }

    @Override
    public final void run() {
        Runnable task = this.taskRef.get();
        UnlinkNode unlinkNode = this.nodeRef.get();
        if (unlinkNode != null) {
            unlinkNode.unlink();
        }
        if (task != null) {
            task.run();
        }
    }
}
