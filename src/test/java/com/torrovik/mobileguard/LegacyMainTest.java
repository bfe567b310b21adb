package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.torrovik.mobileguard.home.MainActivity;
import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.home.MobileZoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PreferenceUtils;

/**
 * The older version's main screen: each tile opens its screen, the toolkit tile its dialog of
 * tools.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyMainTest {

    private static String opened(Application app) {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the screen's start asked for
        }

        main.findViewById(R.id.ll_harass_intercept).performClick();
        assertEquals("com.torrovik.mobileguard.harass.HarassMainActivity", opened(app));
        main.findViewById(R.id.ll_virus_scan).performClick();
        assertEquals("com.torrovik.mobileguard.security.VirusScanMainActivity", opened(app));
        main.findViewById(R.id.ll_privacy_room).performClick();
        assertEquals("com.torrovik.mobileguard.privacy.PrivacyGuideActivity", opened(app));
        PreferenceUtils.getPreferences(app).edit().putString("priva_password_real", "secret").commit();
        main.findViewById(R.id.ll_privacy_room).performClick();
        assertEquals("com.torrovik.mobileguard.privacy.UnlockWordPasswordActivity", opened(app));
        main.findViewById(R.id.ll_mobile_guard).performClick();
        assertEquals(MobileZoneActivity.class.getName(), opened(app));
        main.findViewById(R.id.btn_mainactivity_more).performClick();
        assertEquals(MainSetActivity.class.getName(), opened(app));

        main.findViewById(R.id.ll_mobile_toolkit).performClick();
        Dialog tools = ShadowDialog.getLatestDialog();
        assertTrue(tools.isShowing());
        tools.findViewById(R.id.ll_toolkit_light).performClick();
        assertEquals("com.torrovik.mobileguard.toolkit.LightActivity", opened(app));
        assertFalse(tools.isShowing());
    }
}
