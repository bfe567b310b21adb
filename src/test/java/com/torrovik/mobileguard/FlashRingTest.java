package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.torrovik.mobileguard.module.traffic.service.TrafficService;
import com.torrovik.mobileguard.plugin.flashRing.FlashRingActivity;
import com.torrovik.mobileguard.plugin.flashRing.service.FlashIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import unnamed.TorchBase;

/** The flash ring: the camera flash blinks while a call rings, when it is on and the battery is above its limit. */
@RunWith(RobolectricTestRunner.class)
public class FlashRingTest {

    /** What the app asked the flash service for since the last call. */
    static List<Intent> flashRequests() {
        List<Intent> requests = new ArrayList<Intent>();
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(FlashIntentService.class.getName())) {
                requests.add(started);
            }
        }
        return requests;
    }

    static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    @Test
    public void aRingingCallFlashesOnlyWhenTheFlashRingIsOnAndTheBatteryAboveItsLimit() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        FlashRingActivity settings = Robolectric.buildActivity(FlashRingActivity.class).setup().get();
        flashRequests();
        Phone.call("13800000001");
        assertEquals("[flash_stop]", actions(flashRequests()));

        // Switched on with the battery at 20%, below the 30% limit.
        app.sendStickyBroadcast(battery(20));
        settings.findViewById(R.id.cbp_ringflash).performClick();
        Robolectric.buildService(TrafficService.class, BackendTest.started(TrafficService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Phone.call("13800000001");
        assertEquals("[flash_stop]", actions(flashRequests()));

        app.sendStickyBroadcast(battery(80));
        shadowOf(Looper.getMainLooper()).idle();
        Phone.call("13800000001");
        List<Intent> requests = flashRequests();
        assertEquals("[flash_start, flash_stop]", actions(requests));
        // The flash service lights the camera's flash, and puts it out when the call ends.
        ServiceController<FlashIntentService> flash = Robolectric.buildService(FlashIntentService.class, requests.get(0)).create().startCommand(0, 1);
        BackendTest.waitFor(() -> TorchBase.torchOn);
        flash.withIntent(requests.get(1)).startCommand(0, 2);
        BackendTest.waitFor(() -> !TorchBase.torchOn && !TorchBase.torchPending);
    }

    private static String actions(List<Intent> requests) {
        List<String> actions = new ArrayList<String>();
        for (Intent request : requests) {
            actions.add(request.getAction());
        }
        return actions.toString();
    }
}
