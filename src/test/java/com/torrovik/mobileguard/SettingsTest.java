package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.home.HomeSettingActivity;
import com.torrovik.mobileguard.module.harass.view.HarassSettingCallActivity;
import com.torrovik.mobileguard.settings.AboutUsActivity;
import com.torrovik.mobileguard.settings.BackupSettingsActivity;
import com.torrovik.mobileguard.settings.CallFloatingSettingsActivity;
import com.torrovik.mobileguard.settings.ShareItemActivity;
import com.torrovik.mobileguard.settings.SoftUseTreatyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import unnamed.AppSettings;
import unnamed.CallFloatingStyle;

/** The settings screens: each switch keeps its state, about, terms, share and the reply sound for blocked calls. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static boolean checked(Activity screen, int id) {
        return ((SettingCheckBox) screen.findViewById(id)).getChecked();
    }

    @Test
    public void everySwitchKeepsItsStateWhenTheScreensOpenAgain() throws Exception {
        Phone.setUp();
        int[] switches = {R.id.check_text, R.id.check_text_notification, R.id.check_text_floating, R.id.check_text_safe_report_notify};
        ActivityController<HomeSettingActivity> settings = Robolectric.buildActivity(HomeSettingActivity.class).setup();
        for (int id : switches) {
            assertTrue(checked(settings.get(), id));
            settings.get().findViewById(id).performClick();
        }
        settings.get().findViewById(R.id.check_text_call).performClick();
        CallFloatingSettingsActivity caller = ProgramLockTest.next(CallFloatingSettingsActivity.class).get();
        caller.findViewById(R.id.cp_address).performClick();
        caller.findViewById(R.id.cp_address_location).performClick();
        caller.findViewById(R.id.call_floating_style_smart).performClick();
        settings.pause().resume();
        assertFalse(checked(settings.get(), R.id.check_text_call));
        settings.get().findViewById(R.id.check_text_backup).performClick();
        ProgramLockTest.next(BackupSettingsActivity.class).get().findViewById(R.id.data_auto_backup).performClick();

        HomeSettingActivity again = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
        for (int id : switches) {
            assertFalse(checked(again, id));
        }
        caller = Robolectric.buildActivity(CallFloatingSettingsActivity.class).setup().get();
        assertFalse(checked(caller, R.id.cp_address));
        assertFalse(checked(caller, R.id.cp_address_location));
        assertTrue(((RadioButton) caller.findViewById(R.id.call_floating_style_smart)).isChecked());
        assertFalse(((RadioButton) caller.findViewById(R.id.call_floating_style_advanced)).isChecked());
        assertEquals(CallFloatingStyle.SMART, AppSettings.getInstance(caller).getAttributionStyle());
        assertFalse(checked(Robolectric.buildActivity(BackupSettingsActivity.class).setup().get(), R.id.data_auto_backup));
    }

    /** Picks the first reply sound on the harass call settings screen and gives the number it dials. */
    private static String dialledForFirstReplySound() throws Exception {
        HarassSettingCallActivity screen = Robolectric.buildActivity(HarassSettingCallActivity.class).setup().get();
        // The screen drops taps that come within half a second of the last one.
        Thread.sleep(600);
        screen.findViewById(R.id.scb_harass_setting_call_block_reply).performClick();
        Thread.sleep(600);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.single_listview)).performItemClick(0);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }

    @Test
    public void theReplySoundDialsTheForwardingCodeOfTheKindOfPhone() throws Exception {
        Phone.setUp();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals("tel:%23%2367%23", dialledForFirstReplySound());
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals("tel:*900", dialledForFirstReplySound());
    }

    @Test
    public void aboutShowsTheVersionAndTheTermsAndShareHandsTheTextToTheChosenApp() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version 1.0.3", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        about.findViewById(R.id.user_protect).performClick();
        SoftUseTreatyActivity terms = ProgramLockTest.next(SoftUseTreatyActivity.class).get();
        assertEquals("file:///android_asset/user_treaty.htm", shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("user_treaty.htm")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("user agreement"));
        }

        ShareItemActivity share = Robolectric.buildActivity(ShareItemActivity.class).setup().get();
        share.findViewById(R.id.cbp_share_to_message).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(share.getString(R.string.shared_et_content), sms.getStringExtra("sms_body"));
        share.findViewById(R.id.cbp_share_to_weixin).performClick();
        assertEquals(share.getString(R.string.share_no_app), ShadowToast.getTextOfLatestToast());

        ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weixin);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weixin, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        share.findViewById(R.id.cbp_share_to_weixin).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(share.getString(R.string.shared_et_content)));
    }
}
