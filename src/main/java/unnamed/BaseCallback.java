/*
 * Lifecycle hooks that scan contracts share: start, cancel and failure.
 */
package unnamed;

public interface BaseCallback {
    void onStart();

    void onCancel();

    void onFailure(Throwable throwable);
}
