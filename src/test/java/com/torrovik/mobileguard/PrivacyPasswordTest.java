package com.torrovik.mobileguard;

import static com.torrovik.mobileguard.ProgramLockTest.next;
import static com.torrovik.mobileguard.ProgramLockTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.torrovik.mobileguard.home.MainActivity;
import com.torrovik.mobileguard.privacy.AppWillOpenGestureActivity;
import com.torrovik.mobileguard.privacy.CreateGestureNewPsdActivity;
import com.torrovik.mobileguard.privacy.CreateGesturePasswordActivity;
import com.torrovik.mobileguard.privacy.ForgetPasswordActivity;
import com.torrovik.mobileguard.privacy.PrivacyApplockActivity;
import com.torrovik.mobileguard.privacy.PrivacyGuideActivity;
import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;
import com.torrovik.mobileguard.privacy.PrivacyPasswordAnswerActivity;
import com.torrovik.mobileguard.privacy.UnlockGesturePasswordActivity;
import com.torrovik.mobileguard.privacy.UnlockWordPasswordActivity;
import com.torrovik.mobileguard.service.WatchDogService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The older privacy space's password, as a new user sets it from the main screen, and the apps it locks. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPasswordTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens the space from the main screen's tile; returns the screen that it shows first. */
    static Activity openSpace() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.ll_privacy_room).performClick();
        return main;
    }

    /** The first password: the pattern drawn twice, then the security question. */
    static void setFirstPassword(String pattern, String question, String answer) {
        openSpace();
        next(PrivacyGuideActivity.class).get().findViewById(R.id.guide_btn).performClick();
        Activity create = next(CreateGesturePasswordActivity.class).get();
        Gesture.draw(create.findViewById(R.id.gesturepwd_unlock_lockview), pattern);
        Gesture.draw(create.findViewById(R.id.gesturepwd_unlock_lockview), pattern);
        Activity answerScreen = next(PrivacyPasswordAnswerActivity.class).get();
        type(answerScreen, R.id.privacy_edit_set_requsest, question);
        type(answerScreen, R.id.privacy_edit_get_answer, answer);
        answerScreen.findViewById(R.id.privacy_bottom_btn_ok).performClick();
        next(PrivacyMenuActivity.class);
    }

    @Test
    public void theFirstPasswordGuardsTheSpaceAndAWrongOneIsRefused() {
        setFirstPassword("1236", "Pet", "Rex");

        openSpace();
        Activity unlock = next(UnlockWordPasswordActivity.class).get();
        type(unlock, R.id.privacy_edt_applock_login_pw, "1239");
        unlock.findViewById(R.id.privacy_btn_confirm_applock).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(unlock, R.id.privacy_edt_applock_login_pw, "1236");
        unlock.findViewById(R.id.privacy_btn_confirm_applock).performClick();
        next(PrivacyMenuActivity.class);
    }

    @Test
    public void theSecurityQuestionResetsThePassword() {
        setFirstPassword("1236", "Pet", "Rex");

        openSpace();
        next(UnlockWordPasswordActivity.class).get().onBackPressed();
        Activity gesture = next(UnlockGesturePasswordActivity.class).get();
        gesture.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        Activity forget = next(ForgetPasswordActivity.class).get();
        type(forget, R.id.forget_answer, "Cat");
        forget.findViewById(R.id.forget_answer_btn).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(forget, R.id.forget_answer, "Rex");
        forget.findViewById(R.id.forget_answer_btn).performClick();

        Activity create = next(CreateGestureNewPsdActivity.class).get();
        Gesture.draw(create.findViewById(R.id.gesturepwd_unlock_lockview), "7412");
        Gesture.draw(create.findViewById(R.id.gesturepwd_unlock_lockview), "7412");
        CreateGestureNewPsdActivity.getPattern((CreateGestureNewPsdActivity) create).findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(PrivacyMenuActivity.class);

        openSpace();
        Activity unlock = next(UnlockWordPasswordActivity.class).get();
        type(unlock, R.id.privacy_edt_applock_login_pw, "1236");
        unlock.findViewById(R.id.privacy_btn_confirm_applock).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(unlock, R.id.privacy_edt_applock_login_pw, "7412");
        unlock.findViewById(R.id.privacy_btn_confirm_applock).performClick();
        next(PrivacyMenuActivity.class);
    }

    @Test
    public void aLockedAppAsksForThePatternAfterTheOlderStart() throws Exception {
        Phone.setUp();
        Phone.install("com.example.game", VirusScanTest.apk(folder.getRoot(), "game.apk", "assets/a.txt"));
        setFirstPassword("1236", "Pet", "Rex");
        ServiceController<WatchDogService> dog = Robolectric.buildService(WatchDogService.class,
                BackendTest.started(WatchDogService.class)).create().startCommand(0, 1);
        ListView apps = (ListView) Robolectric.buildActivity(PrivacyApplockActivity.class).setup().get().findViewById(R.id.lv_unlock);
        BackendTest.waitFor(() -> apps.getAdapter().getCount() == 1);
        apps.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Phone.toFront("com.example.game");
        BackendTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppWillOpenGestureActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.game", lock.getStringExtra("packagename"));
        dog.destroy();
    }
}
