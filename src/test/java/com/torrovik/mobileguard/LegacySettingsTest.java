package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.receiver.BootReceiver;
import com.torrovik.mobileguard.support.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older version's settings screen: a switch that is changed stays changed when the screen
 * opens again, and takes effect (start with the phone turns the boot receiver off).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySettingsTest {

    @Test
    public void aChangedSettingIsKept() throws Exception {
        Phone.setUp();
        MainSetActivity settings = Robolectric.buildActivity(MainSetActivity.class).setup().get();
        CheckBoxPreference bootStart = (CheckBoxPreference) settings.findViewById(R.id.cbp_mainset_bootstart);
        assertTrue(bootStart.isChecked());

        bootStart.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, settings.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(settings, BootReceiver.class)));

        MainSetActivity again = Robolectric.buildActivity(MainSetActivity.class).setup().get();
        assertFalse(((CheckBoxPreference) again.findViewById(R.id.cbp_mainset_bootstart)).isChecked());
        assertTrue(((CheckBoxPreference) again.findViewById(R.id.cbp_mainset_safe_report)).isChecked());
    }
}
