package com.torrovik.mobileguard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.torrovik.mobileguard.phonesteal.PhoneSettingActivity;
import com.torrovik.mobileguard.phonesteal.SettingFamilyCallActivity;
import com.torrovik.mobileguard.phonesteal.SettingLostpswActivity;
import com.torrovik.mobileguard.support.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ProtectSettings;

/**
 * Anti-theft, set up through its screens (password, then family number): the lock command from
 * another number is ignored, from the family number it locks the phone, and the password unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiTheftTest {

    @Test
    public void theFamilyNumbersCommandLocksThePhone() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        BackendTest.waitFor(() -> SecurityApplication.getAppContext() != null);
        SettingLostpswActivity password = Robolectric.buildActivity(SettingLostpswActivity.class).setup().get();
        password.newPasswordEdit.setText("1234");
        password.confirmPasswordEdit.setText("1234");
        password.findViewById(R.id.keyword_add).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        SettingFamilyCallActivity family = Robolectric.buildActivity(SettingFamilyCallActivity.class, next).setup().get();
        family.phoneEdit.setText("13800000007");
        family.findViewById(R.id.btn_antithe_open).performClick();
        assertTrue(PhoneSettingActivity.class.getName().equals(shadowOf(app).getNextStartedActivity().getComponent().getClassName()));
        ProtectSettings settings = ProtectSettings.getInstance(app);

        Phone.smsBroadcast("13800000009", ProtectSettings.LOCK_COMMAND);
        assertFalse(settings.isLocked());
        Phone.smsBroadcast("13800000007", "hello");
        assertFalse(settings.isLocked());

        Phone.smsBroadcast("13800000007", ProtectSettings.LOCK_COMMAND);
        assertTrue(settings.isLocked());
        EditText lock = SecurityApplication.getPasswordInput();
        assertTrue(lock.isShown());
        Phone.smsBroadcast("13800000007", ProtectSettings.LOCK_COMMAND);
        SecurityApplication.getPasswordInput().setText("1234");
        ((android.view.View) SecurityApplication.getPasswordInput().getParent()).findViewById(R.id.btn_unlock).performClick();
        assertFalse(settings.isLocked());
        assertFalse(lock.isShown());

        // The settings screen's switch shows the stored state: on now, and off once tapped off.
        CheckBoxPreference open = Robolectric.buildActivity(PhoneSettingActivity.class).setup().get().findViewById(R.id.cp_antithe_open);
        assertTrue(open.isChecked());
        open.performClick();
        assertFalse(settings.isEnabled());
        CheckBoxPreference reopened = Robolectric.buildActivity(PhoneSettingActivity.class).setup().get().findViewById(R.id.cp_antithe_open);
        assertFalse(reopened.isChecked());
    }
}
