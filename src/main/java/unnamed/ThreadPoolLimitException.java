/*
 * Thrown by ThreadPoolManager when a new named pool would exceed three pools in all.
 */
package unnamed;

public final class ThreadPoolLimitException extends AppException {
    final ThreadPoolManager owner;

    public ThreadPoolLimitException(ThreadPoolManager owner) {
        super("The number of ThreadPool reaches max limit.");
        this.owner = owner;
    }
}
