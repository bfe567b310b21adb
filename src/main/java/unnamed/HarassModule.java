/*
 * Plugs the harassment-blocking feature into the app's module lifecycle. register subscribes a
 * test event handler plus call and SMS filter handlers to the shared EventBus and adds a boot
 * broadcast handler; unregister removes those same four objects, so it relies on register having
 * created the two filter handlers first. bindViews wires the feature button on the first view to
 * count the visit and open HarassActivity. The boot handler starts HarassService once the device
 * has finished booting.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.HarassActivity;
import com.torrovik.mobileguard.module.harass.service.HarassService;

public final class HarassModule implements ModuleLifecycle {
    View harassButton;
    
    private CallFilterHandler callStateListener;
    private SmsFilterHandler smsStateListener;
    
    static{
        // Loads the native library when the class is initialised; any failure, including a missing
        // library, is printed and swallowed so the module still loads.
        try{
            System.loadLibrary("pandora");
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public final void register() {
        LogUtil.debug("Harass", "HarassModule load");
        EventBus.getInstance().register(eventHandler);
        // Both filter handlers are built from the application context held by AppManager, not from
        // a caller's context.
        callStateListener = new CallFilterHandler(AppManager.getInstance().context);
        smsStateListener = new SmsFilterHandler(AppManager.getInstance().context);
        // 注册电话服务
        EventBus.getInstance().register(callStateListener);
        // 注册短信服务
        EventBus.getInstance().register(smsStateListener);
        
        // 开机广播接收,启动 HarassService
        ReceiverManagerHolder.getInstance().addHandler(bootReceiverHandler);
        
        // Deletes FileLogger's log directory every time the module registers.
        FileLogger.deleteLogDir();
    }
    
    @Override
    public final void bindViews() {
        // Requires the first view to exist and contain R.id.harass; a null view here makes setting
        // the listener throw.
        harassButton = AppManager.getInstance().getFirstView().findViewById(R.id.harass);
        harassButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public final void onClick(View view) {
                // 统计进入骚扰拦截的次数
                StatsReporter.getInstance(AppManager.getInstance().context);
                // Reads harass_intercept with default 0 and writes it back plus one, so the first
                // click stores 1; the getInstance result above is not kept and the static store is
                // used directly.
                StatsReporter.store.putInt2("harass_intercept", StatsReporter.store.getInt("harass_intercept", 0) + 1);
                Activity activity = AppManager.getInstance().getFirstView().getActivity();
                
                // With no activity the click still counts but nothing opens.
                if (activity != null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, HarassActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }
    
    @Override
    public final void unregister() {
        LogUtil.debug("Harass", "HarassModule unload");
        EventBus.getInstance().unregister(eventHandler);
        EventBus.getInstance().unregister(callStateListener);
        EventBus.getInstance().unregister(smsStateListener);
        ReceiverManagerHolder.getInstance().removeHandler(bootReceiverHandler);
    }
    
    /**
     * Event handler named TEST: MainThread events toast directly, any other thread mode is posted
     * to AppManager's handler first.
     */
    EventHandler eventHandler = new EventHandler() {
                                  
                                  @Override
                                  public final String getName() {
                                      return "TEST";
                                  }
                                  
                                  @Override
                                  public final void handleEvent(final Event event) {
                                      // event.data must hold at least one element, since data[0]
                                      // prefixes the toast text in both branches.
                                      if (event.threadMode.equals(ThreadMode.MainThread)) {
                                          Toast.makeText(AppManager.getInstance().context, event.data[0] + "TEST EVENT Main HANDLER!", Toast.LENGTH_LONG).show();
                                      } else {
                                          // 此处一定要使用handler,否则不能进行Toast
                                          AppManager.getInstance().handler.post(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  Toast.makeText(AppManager.getInstance().context, event.data[0] + "TEST EVENT Async HANDLER!", Toast.LENGTH_LONG).show();
                                              }
                                          });
                                          
                                      }
                                  }
                              };
                              
    private ReceiverHandler bootReceiverHandler = new ReceiverHandler() {
        private final String[] actions = { Intent.ACTION_BOOT_COMPLETED };
        
        @Override
        public final String[] getActions() {
            return new String[] {};
        }
        
        @Override
        public final void handleBroadcast(BroadcastReceiver broadcast, Context context, Intent intent) {
            // Calls equals on the action, so the intent must carry a non-null action.
            if (intent.getAction().equals(actions[0])) {
                context.startService(new Intent(context, HarassService.class));
            }
        }
    };
    
    
}
