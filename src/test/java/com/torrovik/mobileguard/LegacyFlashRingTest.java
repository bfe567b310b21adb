package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.telephony.TelephonyManager;

import com.torrovik.mobileguard.toolkit.flashRing.FlashRingActivity;
import com.torrovik.mobileguard.toolkit.flashRing.service.FlashService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CameraHolder;

/** The older flash ring: once switched on, the torch blinks while a call rings and goes off after. */
@RunWith(RobolectricTestRunner.class)
public class LegacyFlashRingTest {
    @Test
    public void theTorchBlinksWhileACallRingsOnceTheFlashRingIsOn() throws Exception {
        Phone.setUp();
        FlashRingActivity screen = Robolectric.buildActivity(FlashRingActivity.class).setup().get();
        screen.findViewById(R.id.cbp_ringflash).performClick();
        assertTrue(screen.getSharedPreferences("flashLed", 0).getBoolean("isCommingFlash", false));
        Robolectric.buildService(FlashService.class, BackendTest.started(FlashService.class)).create().startCommand(0, 1);

        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
        Camera camera = CameraHolder.getInstance().open();
        BackendTest.waitFor(() -> "torch".equals(camera.getParameters().getFlashMode()));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "13800000001");
        assertEquals("off", camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
    }
}
