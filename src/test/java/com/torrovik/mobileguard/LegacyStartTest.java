package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torrovik.mobileguard.home.AgreementActivity;
import com.torrovik.mobileguard.home.MainActivity;
import com.torrovik.mobileguard.home.SplashActivity;
import com.torrovik.mobileguard.service.GuardService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.GuardBackend;

/**
 * The older version's start, as Android starts its splash: the terms on the first run, the main
 * screen once they are agreed to; the device registers with the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyStartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Intent splash(Application app) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheTermsAndAgreeingLeadsToTheMainScreen() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        Application app = RuntimeEnvironment.getApplication();

        Intent next = splash(app);
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        BackendTest.waitFor(() -> !backend.received(1).isEmpty());

        AgreementActivity terms = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        terms.findViewById(R.id.btn_left).performClick();
        BackendTest.started(GuardService.class);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        next = splash(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        backend.stop();
    }
}
