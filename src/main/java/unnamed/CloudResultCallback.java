package unnamed;

import com.torrovik.mobileguard.service.NotificationService;

/**
 * The cloud check answered: the next one waits a week.
 */
public final class CloudResultCallback extends JsonResponseHandler {
    private final NotificationService service;

    public CloudResultCallback(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String content) {
        NotificationService.getReportConfig(service).setLastCloudCheckTime(System.currentTimeMillis());
    }
}
