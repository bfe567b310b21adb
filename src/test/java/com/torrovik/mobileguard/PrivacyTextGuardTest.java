package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrovik.mobileguard.components.SecurityPasswordEditText;
import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyGuardActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPasswordAnswerActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockTextLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy room guarded by a text password, as a new user sets it up and then opens the room. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTextGuardTest {

    private static void enter(Activity login, String password) {
        SecurityPasswordEditText field = (SecurityPasswordEditText) login.findViewById(R.id.pwd_edittext);
        field.one_pwd.setText(password);
        field.one_pwd.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTypedPasswordOpensTheRoomAndAWrongOneIsRefused() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_privacy_room).performClick();
        ProgramLockTest.next(PrivacyGuardActivity.class).get().findViewById(R.id.rl_text_lock_key).performClick();
        Activity create = ProgramLockTest.next(ProgramLockTextLockActivity.class).get();
        ProgramLockTest.type(create, R.id.pro_lock_text_first_password_et, "246810");
        ProgramLockTest.type(create, R.id.pro_lock_text_sec_password_et, "246810");
        create.findViewById(R.id.pro_lock_set_text_pwd_done_btn).performClick();
        Activity answer = ProgramLockTest.next(PrivacyPasswordAnswerActivity.class).get();
        ProgramLockTest.type(answer, R.id.privacy_edit_set_requsest, "Pet");
        ProgramLockTest.type(answer, R.id.privacy_edit_get_answer, "Rex");
        answer.findViewById(R.id.privacy_bottom_btn_ok).performClick();
        ProgramLockTest.next(PrivacyMainActivity.class);

        home.findViewById(R.id.ll_privacy_room).performClick();
        Activity login = ProgramLockTest.next(ProLockTextLoginActivity.class).get();
        enter(login, "123456");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.input_password_incorrect_hint, 2),
                ((TextView) login.findViewById(R.id.input_password_incorrect_hint_tv)).getText().toString());
        enter(login, "246810");
        assertTrue(login.isFinishing());
        ProgramLockTest.next(PrivacyMainActivity.class);
    }
}
