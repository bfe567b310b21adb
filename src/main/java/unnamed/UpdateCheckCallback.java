package unnamed;

import android.content.Intent;

import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.home.UpdateActivity;
import com.torrovik.mobileguard.service.NotificationService;

import org.json.JSONException;

/**
 * Answer to the weekly update check: the checked day is kept, and a newer release opens the
 * update screen.
 */
public final class UpdateCheckCallback extends JsonResponseHandler {
    private final NotificationService service;
    private final int day;

    public UpdateCheckCallback(NotificationService service, int day) {
        this.service = service;
        this.day = day;
    }

    @Override
    public void onSuccess(String content) {
        NotificationService.getSettings(service).putInt(MainSetActivity.autoUpdateDate, day);
        try {
            AppInfoBean app = ResponseParser.parseUpdateInfo(content);
            if (!app.label.endsWith(":10453/")) {
                service.startActivity(new Intent(service, UpdateActivity.class).putExtra("UPSAFT", new UpgradeInfo(app))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
