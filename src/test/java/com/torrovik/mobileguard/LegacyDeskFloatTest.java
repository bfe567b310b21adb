package com.torrovik.mobileguard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;
import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.support.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The older version's desktop float, turned on in its settings, shows the share of memory in use. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDeskFloatTest {

    @Test
    public void theMemoryFloatShowsTheMemoryInUse() throws Exception {
        Phone.setUp();
        MainSetActivity settings = Robolectric.buildActivity(MainSetActivity.class).setup().get();
        CheckBoxPreference deskMemory = (CheckBoxPreference) settings.findViewById(R.id.cbp_mainset_desk_window_memory);
        if (deskMemory.isChecked()) {
            deskMemory.performClick();
        }

        deskMemory.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MemoryFloatingView.isShowing());
        MemoryFloatingView view = MemoryFloatingView.getInstance(settings);
        // The phone's memory is the machine's (PhoneActivityManager): the float shows the part in use.
        assertTrue(MemoryFloatingView.getMemoryInfo(view).getText().toString().matches("\\d{1,3}%"));
    }
}
