package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.common.service.CommonService;

/**
 * Keeps the app's link with its server: on register it has CommonService register the device and
 * send the heartbeat. CommonService retries when there is no network and schedules the next
 * heartbeat itself, so nothing is left to undo on unregister.
 */
public final class PushModule implements ModuleLifecycle {

    @Override
    public final void register() {
        Context context = AppManager.getInstance().context;
        Intent service = new Intent(context, CommonService.class);
        service.setAction("init_service_action");
        context.startService(service);
    }

    @Override
    public final void bindViews() {
        // No view on the first page.
    }

    @Override
    public final void unregister() {
        // The heartbeat alarm belongs to CommonService.
    }
}
