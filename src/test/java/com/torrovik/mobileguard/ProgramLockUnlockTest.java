package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovik.mobileguard.components.SecurityPasswordEditText;
import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramKeepLockActivity;
import com.torrovik.mobileguard.module.programlock.entity.ProgramLockEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import unnamed.ProLockPrefs;
import unnamed.ProgramLockDao;

/** The lock over a locked app: what it lets through, what it refuses, and for how long. */
@RunWith(RobolectricTestRunner.class)
public class ProgramLockUnlockTest {

    /** The lock screen that the app raised as this app came to the front. */
    private static ActivityController<ProLockTextLoginActivity> lockFor(String packageName) {
        Phone.toFront(packageName);
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProLockTextLoginActivity.class.getName(), lock.getComponent().getClassName());
        return Robolectric.buildActivity(ProLockTextLoginActivity.class, lock).setup();
    }

    private static void enter(ProLockTextLoginActivity lock, String password) {
        SecurityPasswordEditText field = (SecurityPasswordEditText) lock.findViewById(R.id.pwd_edittext);
        field.one_pwd.setText(password);
        field.one_pwd.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRightPasswordLetsTheAppThroughUntilTheScreenGoesOffAndWrongOnesAreRefusedThenMakeItWait() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Phone.install("com.example.game", new File("game.apk"));
        ProLockPrefs.setTextPassword("123456");
        ProLockPrefs.setUnlockStyle(33);
        ProgramLockEntity game = new ProgramLockEntity();
        game.packageName = "com.example.game";
        ProgramLockDao.getInstance(app).insert(game);
        Phone.enableAccessibility();

        ProLockTextLoginActivity lock = lockFor("com.example.game").get();
        enter(lock, "654321");
        assertFalse(lock.isFinishing());
        assertEquals(app.getString(R.string.input_password_incorrect_hint, 2),
                ((TextView) lock.findViewById(R.id.input_password_incorrect_hint_tv)).getText().toString());
        lockFor("com.example.game");
        enter(lock, "123456");
        assertTrue(lock.isFinishing());
        Phone.toFront("com.example.game");
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ProLockTextLoginActivity> relocked = lockFor("com.example.game");

        // After the allowed wrong tries the lock waits, and raised again it still refuses the right one.
        for (int i = 0; i < ProLockPrefs.getUnlockMaxTimes(); i++) {
            enter(relocked.get(), "000000");
        }
        relocked.pause().stop().destroy();
        ProLockTextLoginActivity again = lockFor("com.example.game").get();
        shadowOf(Looper.getMainLooper()).idle();
        enter(again, "123456");
        assertFalse(again.isFinishing());

        // The keep-lock screen over the app listens for the home key, which closes every screen of the app.
        Intent keep = new Intent(app, ProgramKeepLockActivity.class).putExtra("packname", "com.example.game");
        ProgramKeepLockActivity keepLock = Robolectric.buildActivity(ProgramKeepLockActivity.class, keep).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keepLock.isFinishing());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theKeepLockScreenOpensTheAppOnlyForTheRightPassword() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        ProLockPrefs.setTextPassword("123456");
        Intent keep = new Intent(app, ProgramKeepLockActivity.class).putExtra("packname", "com.example.game");
        ProgramKeepLockActivity keepLock = Robolectric.buildActivity(ProgramKeepLockActivity.class, keep).setup().get();
        EditText field = (EditText) keepLock.findViewById(R.id.keeplock_pf_new_psw);

        field.setText("654321");
        keepLock.findViewById(R.id.keeplock_btn).performClick();
        assertTrue("a wrong password opened the app", shadowOf(app).getBroadcastIntents().stream()
                .noneMatch(i -> "com.mobileguard.applock_unlock".equals(i.getAction())));
        assertFalse(keepLock.isFinishing());

        field.setText("123456");
        keepLock.findViewById(R.id.keeplock_btn).performClick();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.mobileguard.applock_unlock".equals(i.getAction())
                        && "com.example.game".equals(i.getStringExtra("packegename"))));
        assertTrue(keepLock.isFinishing());
    }
}
