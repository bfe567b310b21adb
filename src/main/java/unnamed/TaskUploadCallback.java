package unnamed;

import com.torrovik.mobileguard.service.NotificationService;

/**
 * The usage records went out: they are forgotten, and the next upload waits a week.
 */
public final class TaskUploadCallback extends JsonResponseHandler {
    private final NotificationService service;

    public TaskUploadCallback(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String content) {
        BackgroundTaskManager.getInstance(service).clear();
        NotificationService.getReportConfig(service).setLastCloudCheckTime(System.currentTimeMillis());
    }
}
