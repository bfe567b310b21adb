package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;

import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.home.SharedActivity;
import com.torrovik.mobileguard.home.SharedPickContactsActivity;
import com.torrovik.mobileguard.receiver.BootReceiver;
import com.torrovik.mobileguard.support.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older version's settings screen: a switch that is changed stays changed when the screen
 * opens again, and takes effect (start with the phone turns the boot receiver off). Its share
 * screen takes numbers typed and picked from the contacts.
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

    @Test
    public void sharingKeepsTheTypedNumbersWhenContactsArePicked() throws Exception {
        Phone.setUp();
        Phone.addContact("Anna", "13800000001");
        SharedActivity share = Robolectric.buildActivity(SharedActivity.class).setup().get();
        ProgramLockTest.type(share, R.id.et_shared_num, "13900000002");
        share.findViewById(R.id.btn_select_contact).performClick();

        SharedPickContactsActivity picker = ProgramLockTest.next(SharedPickContactsActivity.class).get();
        ListView contacts = (ListView) picker.findViewById(R.id.contact_list);
        contacts.getChildAt(0).performClick();
        picker.findViewById(R.id.btn_pick_contacts).performClick();

        SharedActivity back = ProgramLockTest.next(SharedActivity.class).get();
        assertEquals("13900000002,13800000001", ((EditText) back.findViewById(R.id.et_shared_num)).getText().toString());
    }
}
