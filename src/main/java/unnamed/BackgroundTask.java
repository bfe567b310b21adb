package unnamed;

/**
 * Records, when run, one use of the screen that started it (named by its class), for the usage
 * report.
 */
public class BackgroundTask extends UploadRecord implements Runnable {
    private final BackgroundTaskManager manager;

    public BackgroundTask(BackgroundTaskManager manager) {
        this.manager = manager;
        this.name = getClass().getSimpleName();
    }

    @Override
    public void run() {
        time = System.currentTimeMillis();
        manager.add(this);
    }
}
