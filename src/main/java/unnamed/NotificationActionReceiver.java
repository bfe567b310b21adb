package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torrovik.mobileguard.home.MainActivity;
import com.torrovik.mobileguard.service.NotificationService;

/**
 * The shortcuts of the older notification: the torch, junk cleaning, the speed-up (the main
 * screen, which frees memory), the call flash switch, the app and the blocked SMS; and the
 * requests to redraw the notification's icons.
 */
public final class NotificationActionReceiver extends BroadcastReceiver {
    private final NotificationService service;

    public NotificationActionReceiver(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("open_flash".equals(action)) {
            NotificationService.getFlashController(service).toggle();
            service.refreshTraffic();
        } else if ("update_torch_all_icon".equals(action) || "update_flash_all_icon".equals(action)) {
            FlashController.isTorchOn = TorchBase.torchOn;
            service.refreshTraffic();
        } else if ("clean_rubbish".equals(action)) {
            open(context, new Intent().setClassName(context, "com.torrovik.mobileguard.rubbish.RubbishClearMainActivity"));
        } else if ("phone_speed".equals(action) || "to_mainActivity".equals(action)) {
            open(context, new Intent(context, MainActivity.class));
        } else if ("ring_flash".equals(action)) {
            SharedPreferences flash = context.getSharedPreferences("flashLed", Context.MODE_PRIVATE);
            boolean on = !flash.getBoolean("isCommingFlash", false);
            flash.edit().putBoolean("isCommingFlash", on).commit();
            service.refreshTraffic();
            context.startService(new Intent(context, NotificationService.class).setAction("ring_flash_toast")
                    .putExtra("result", on ? "开启" : "关闭"));
        } else if ("hava_sms".equals(action)) {
            open(context, new Intent().setClassName(context, "com.torrovik.mobileguard.harass.HarassMainActivity"));
        }
    }

    private static void open(Context context, Intent intent) {
        NotificationService.collapseStatusBar(context);
        context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
