package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torrovik.mobileguard.module.common.service.CommonService;

/**
 * Software update module: whenever a network connects (including the current state, which the
 * sticky connectivity broadcast reports at registration), it asks CommonService for its update
 * check. CommonService runs the check at most once in 7 days and only with a network.
 */
public final class UpdateModule implements ModuleLifecycle {

    private final ReceiverHandler connectivityHandler = new ReceiverHandler() {
        private final String[] actions = {ConnectivityManager.CONNECTIVITY_ACTION};

        @Override
        public String[] getActions() {
            return actions;
        }

        @Override
        public void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent) {
            if (NetworkUtils.isNetworkConnected(context)) {
                Intent service = new Intent(context, CommonService.class);
                service.setAction(CommonService.autoUpdateCheckAction);
                context.startService(service);
            }
        }
    };

    @Override
    public final void register() {
        ReceiverManagerHolder.getInstance().register(connectivityHandler);
    }

    @Override
    public final void bindViews() {
        // The first view has no update entry; HomeSettingActivity offers the manual check.
    }

    @Override
    public final void unregister() {
        ReceiverManagerHolder.getInstance().unregister(connectivityHandler);
    }
}
