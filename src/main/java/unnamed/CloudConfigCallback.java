package unnamed;

import com.torrovik.mobileguard.service.NotificationService;

/**
 * The cloud settings that the server answered are in; they are not asked for again.
 */
public final class CloudConfigCallback extends JsonResponseHandler {
    private final NotificationService service;

    public CloudConfigCallback(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String content) {
        NotificationService.getReportConfig(service).setCloudConfigLoaded(true);
    }
}
