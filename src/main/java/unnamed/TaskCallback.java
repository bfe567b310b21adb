/*
 * Lifecycle hooks that delete and clean contracts share: start, cancel and failure.
 */
package unnamed;

public interface TaskCallback {
    void onStart();

    void onCancel();

    void onFailure(Throwable error);
}
