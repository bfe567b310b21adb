package unnamed;

/** What the home screen does at its first start in a process: it notes the network. */
public final class LaunchTasks {
    private static boolean done;

    public static synchronized void run() {
        if (!done) {
            done = true;
            AppContext.appState.initNetwork();
        }
    }
}
