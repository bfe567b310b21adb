package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.CreateGesturePasswordActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyGuardActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPasswordAnswerActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.DataHelper;

/** The privacy room guarded by a gesture password, as a new user sets it up and then opens the room. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGestureGuardTest {

    private static void draw(Activity activity, int id, String cells) {
        StartApp.draw((LockPatternView) activity.findViewById(id), cells);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDrawnPatternOpensTheRoomAndWrongOnesAreRefusedThenMakeItWait() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_privacy_room).performClick();
        ProgramLockTest.next(PrivacyGuardActivity.class).get().findViewById(R.id.rl_pic_lock_key).performClick();
        Activity create = ProgramLockTest.next(CreateGesturePasswordActivity.class).get();
        draw(create, R.id.gesturepwd_unlock_lockview, "1235");
        draw(create, R.id.gesturepwd_unlock_lockview, "1235");
        Activity answer = ProgramLockTest.next(PrivacyPasswordAnswerActivity.class).get();
        ProgramLockTest.type(answer, R.id.privacy_edit_set_requsest, "Pet");
        ProgramLockTest.type(answer, R.id.privacy_edit_get_answer, "Rex");
        answer.findViewById(R.id.privacy_bottom_btn_ok).performClick();
        ProgramLockTest.next(PrivacyMainActivity.class);

        home.findViewById(R.id.ll_privacy_room).performClick();
        ActivityController<PrivacyPicOpenActivity> guard = ProgramLockTest.next(PrivacyPicOpenActivity.class);
        draw(guard.get(), R.id.open_unlock_lockview, "1236");
        assertFalse(guard.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        draw(guard.get(), R.id.open_unlock_lockview, "1235");
        assertTrue(guard.get().isFinishing());
        ProgramLockTest.next(PrivacyMainActivity.class);

        // After the allowed wrong patterns the guard waits, and opened again it still waits.
        home.findViewById(R.id.ll_privacy_room).performClick();
        guard = ProgramLockTest.next(PrivacyPicOpenActivity.class);
        for (int i = 0; i < DataHelper.getUnlockMaxTimes(); i++) {
            draw(guard.get(), R.id.open_unlock_lockview, "9876");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(DataHelper.getWrongPasswordCountdown() > 0);
        guard.pause().stop().destroy();
        home.findViewById(R.id.ll_privacy_room).performClick();
        Activity again = ProgramLockTest.next(PrivacyPicOpenActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.findViewById(R.id.open_unlock_lockview).isEnabled());
        assertEquals(DataHelper.getWrongPasswordCountdown() + " 秒后重试",
                ((TextView) again.findViewById(R.id.ugesturepwd_unlock_text)).getText().toString());
    }
}
