package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPasswordAnswerActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockTextLockActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockWelcomeActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockedAppActivity;
import com.torrovik.mobileguard.module.programlock.controller.ShowUnlockedAppActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The program lock as a new user sets it up: a password, an app locked from the list, the lock over it. */
@RunWith(RobolectricTestRunner.class)
public class ProgramLockTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Builds the activity that the app started last, checking that it is of this class. */
    static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aPasswordSetAndAnAppLockedFromTheListRaiseTheLockOverThatAppAlone() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        File apk = VirusScanTest.apk(folder.getRoot(), "game.apk", "assets/a.txt");
        Phone.install("com.example.game", apk);
        Phone.install("com.example.mail", apk);
        Phone.install("com.example.other", apk);
        Phone.enableAccessibility();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_app_lock).performClick();
        Activity welcome = next(ProgramLockWelcomeActivity.class).get();
        welcome.findViewById(R.id.pro_rl_text_lock_key).performClick();
        Activity textLock = next(ProgramLockTextLockActivity.class).get();
        type(textLock, R.id.pro_lock_text_first_password_et, "123456");
        type(textLock, R.id.pro_lock_text_sec_password_et, "123456");
        textLock.findViewById(R.id.pro_lock_set_text_pwd_done_btn).performClick();
        Activity answer = next(PrivacyPasswordAnswerActivity.class).get();
        type(answer, R.id.privacy_edit_set_requsest, "Pet");
        type(answer, R.id.privacy_edit_get_answer, "Rex");
        answer.findViewById(R.id.privacy_bottom_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<ProgramLockedAppActivity> locked = next(ProgramLockedAppActivity.class);
        locked.get().findViewById(R.id.locked_other_app).performClick();
        ActivityController<ShowUnlockedAppActivity> unlocked = next(ShowUnlockedAppActivity.class);
        locked.pause().stop();
        ListView list = (ListView) unlocked.get().findViewById(R.id.pro_lock_unlock_app_expandlv);
        BackendTest.waitFor(() -> list.getAdapter().getCount() == 3
                && unlocked.get().findViewById(R.id.pro_lock_unlocked_loading_progress_bar).getVisibility() == View.GONE);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        unlocked.pause().stop().destroy();
        locked.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) locked.get().findViewById(R.id.lv_add_other_app)).getAdapter().getCount());

        Phone.toFront("com.example.other");
        assertNull(shadowOf(app).getNextStartedActivity());
        Phone.toFront("com.example.game");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(ProLockTextLoginActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.game", lock.getStringExtra("packname"));
        Phone.toFront("com.example.mail");
        assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getStringExtra("packname"));

        // Unlocked again from the list (a tap on its row), the app opens freely once the list is left.
        ((ListView) locked.get().findViewById(R.id.lv_add_other_app)).performItemClick(null, 0, 0);
        locked.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        Phone.toFront("com.example.game");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
