/*
 * A handle on a started scan, used to stop it or to ask whether it is still running.
 */
package unnamed;

public interface ScanTask {
    void cancel();

    boolean isRunning();
}
