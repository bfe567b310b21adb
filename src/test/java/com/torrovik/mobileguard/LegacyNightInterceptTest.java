package com.torrovik.mobileguard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torrovik.mobileguard.harass.HarassCloudSettingActivity;
import com.torrovik.mobileguard.harass.HarassSettingActivity;
import com.torrovik.mobileguard.service.GuardService;
import com.torrovik.mobileguard.support.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.HarassRuleSettings;

/**
 * The older harass settings' night interception: switched on inside its hours, the guard's night
 * rules let only the white list and contacts through, so a stranger's call is ended, also after
 * its hours are saved again.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyNightInterceptTest {

    @Test
    public void insideTheNightHoursAStrangersCallIsEnded() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
        assertFalse(Phone.call("13800000009"));

        SimpleDateFormat hours = new SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis();
        HarassRuleSettings.getInstance(app).prefs.put("night_intercept_start_time", hours.format(new Date(now - 3600000)));
        HarassRuleSettings.getInstance(app).prefs.put("night_intercept_end_time", hours.format(new Date(now + 3600000)));
        HarassSettingActivity settings = Robolectric.buildActivity(HarassSettingActivity.class).setup().get();
        settings.findViewById(R.id.intercept_in_night_toggle_cp).performClick();
        Phone.startServices();
        BackendTest.waitFor(() -> HarassRuleSettings.getInstance(app).isRulesActive());
        settings.findViewById(R.id.intercept_in_night_time_setting_cp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Phone.startServices();

        BackendTest.waitFor(() -> HarassRuleSettings.getInstance(app).isRulesActive());
        assertTrue(Phone.call("13800000009"));
    }

    @Test
    public void theCloudSettingsNightSwitchIsStoredAndShownCheckedWhenReopened() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // The settings are read through one instance for the whole run; this case starts from this app's file.
        ReflectionHelpers.setStaticField(HarassRuleSettings.class, "instance", null);
        HarassCloudSettingActivity settings = Robolectric.buildActivity(HarassCloudSettingActivity.class).setup().get();
        settings.findViewById(R.id.harass_cloud_setting_intercept_night).performClick();

        assertTrue("night switch not stored", HarassRuleSettings.getInstance(app).isNightInterceptEnabled());
        HarassCloudSettingActivity reopened = Robolectric.buildActivity(HarassCloudSettingActivity.class).setup().get();
        assertTrue(((CheckBoxPreference) reopened.findViewById(R.id.harass_cloud_setting_intercept_night)).isChecked());
    }
}
