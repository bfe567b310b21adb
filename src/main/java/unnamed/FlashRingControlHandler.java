/*
 * Reacts to events whose first data element is an Integer command. 0 stops the flash service, 1
 * starts flashing if the stored settings allow it right now, and 2 sends the "flash_offhook_stop"
 * action. Other values do nothing. Settings are read from the "flashLed" shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torrovik.mobileguard.plugin.flashRing.FlashRingActivity;
import com.torrovik.mobileguard.plugin.flashRing.service.FlashIntentService;

import java.util.Calendar;

public final class FlashRingControlHandler extends EventHandler
{

    Context context;
    private SharedPreferences prefs;

    public FlashRingControlHandler()
    {
        context = AppManager.getInstance().context;
        prefs = context.getSharedPreferences("flashLed", Context.MODE_PRIVATE);
    }

    public final String getName()
    {
        return "control_flashRing";
    }

    public final void handleEvent(Event event)
    {
        switch(((Integer)event.data[0]).intValue()){
        case 0:
            Intent intent = (new Intent(context, FlashIntentService.class)).setAction("flash_stop");
            context.startService(intent);
            break;
        case 1:
            Intent serviceIntent;
            boolean isCommingFlash = prefs.getBoolean("isCommingFlash", false);
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the key is "0" to "6"; a
            // day with no stored value counts as enabled.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            boolean enableFlash = prefs.getBoolean(String.valueOf(day), true);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int dbHour = prefs.getInt("startHour", 0);
            int dbMinute = prefs.getInt("startminute", 0);
            int dbEndHour = prefs.getInt("endHour", 23);
            int endMinute = prefs.getInt("endminute", 59);
            // Times are packed as hour*100+minute, so 7:05 becomes 705, and the defaults 00:00 and
            // 23:59 give 0 and 2359 to cover the whole day. A window whose end is earlier than its
            // start, such as 2200 to 600, matches no time.
            int currtime = hour * 100 + min;
            int startTime = dbHour * 100 + dbMinute;
            int endTime = dbEndHour * 100 + endMinute;
            boolean timeFlash = false;
            if(enableFlash && currtime >= startTime && currtime >= startTime && currtime <= endTime)
                timeFlash = true;
            if(isCommingFlash && !FlashRingActivity.lowPower && timeFlash)
            {
                serviceIntent = (new Intent(context, FlashIntentService.class)).setAction("flash_start");
                serviceIntent.putExtra("flash_frequency", prefs.getInt("flashFrequency", 3000));
                context.startService(serviceIntent);
            }
            break;
        case 2:
            // When the torch is on and no torch change is pending, the service first syncs its
            // torch state.
            if(!TorchBase.torchPending && TorchBase.torchOn)
                FlashIntentService.syncTorchState();
            serviceIntent = (new Intent(context, FlashIntentService.class)).setAction("flash_offhook_stop");
            context.startService(serviceIntent);
            break;
        }
    }
}
