/*
 * Plugs traffic monitoring into the app's module lifecycle. bindViews makes the traffic entry on
 * the first view count its clicks in StatsReporter and open TrafficActivity. register subscribes a
 * handler for the boot event named "app_boot_up", which starts TrafficService, updates traffic
 * rules and binds the root service; it also adds a broadcast handler that starts the service on a
 * boot-completed broadcast. unregister removes both handlers and also unbinds the root service, so
 * the two calls are meant to be paired.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.traffic.TrafficActivity;
import com.torrovik.mobileguard.module.traffic.service.TrafficService;

public final class TrafficModule
    implements ModuleLifecycle
{

    @Override
    public void bindViews()
    {
        appIconView = AppManager.getInstance().getFirstView().findViewById(R.id.traffic);
        appIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view){
                // StatsReporter.getInstance runs before its static store is used. The click
                // counter under "traffic_manager" starts from 0 when absent.
                StatsReporter.getInstance(AppManager.getInstance().context);
                StatsReporter.store.putInt2("traffic_manager", StatsReporter.store.getInt("traffic_manager", 0) + 1);
                Activity activity = AppManager.getInstance().getFirstView().getActivity();
                // The click does nothing when the first view returns no activity.
                if(activity != null)
                {
                    Intent intent = new Intent();
                    intent.setClass(activity, TrafficActivity.class);
                    activity.startActivity(intent);
                }
            }

        });

    }

    @Override
    public void register()
    {
        EventBus.getInstance().register(bootEventListener);
        ReceiverManagerHolder.getInstance().addHandler(broadcastReceiver);
    }

    @Override
    public void unregister()
    {
        EventBus.getInstance().unregister(bootEventListener);
        // Undoes the bind made in the boot handler. The service started there is not stopped here.
        RootServiceManager.unbindRootService(AppManager.getInstance().context);
        ReceiverManagerHolder.getInstance().removeHandler(broadcastReceiver);
    }

    private EventHandler bootEventListener = new EventHandler(){

        @Override
        public void handleEvent(Event event)
        {
            android.content.Intent intent = new Intent(AppManager.getInstance().context, TrafficService.class);
            AppManager.getInstance().context.startService(intent);
            Context context = AppManager.getInstance().context;
            // true is passed through to TrafficRuleUpdater.update unchanged. The root service is
            // bound only after the service start and the rule update.
            TrafficRuleUpdater.update(context, true);
            RootServiceManager.bindRootService(context);
        }

        @Override
        public String getName()
        {
            return "app_boot_up";
        }

    };
    View appIconView;

    private ReceiverHandler broadcastReceiver = new ReceiverHandler() {

        @Override
        public String[] getActions()
        {
            return new String[0];
        }

        @Override
        public void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent)
        {
            // Starts TrafficService only when the broadcast's action equals the single entry in
            // actions.
            if(intent.getAction().equals(actions[0]))
            {
                Intent tmpIntent = new Intent(context, TrafficService.class);
                context.startService(tmpIntent);
            }
        }

        private final String actions[] = {
            "android.intent.action.BOOT_COMPLETED"
        };

    };

}
