package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.torrovik.mobileguard.plugin.flashlight.FlashlightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TorchBase;

/** The flashlight: its button turns the camera's flash on and off, with no notification shown. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {

    @Test
    public void theButtonTurnsTheFlashOnAndOff() throws Exception {
        Phone.setUp();
        FlashlightActivity light = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View button = light.findViewById(R.id.button);
        assertFalse(TorchBase.torchOn);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TorchBase.torchOn);
        assertEquals(R.drawable.flashlight_on, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TorchBase.torchOn);
        assertEquals(R.drawable.flashlight_off, shadowOf(button.getBackground()).getCreatedFromResId());
    }
}
