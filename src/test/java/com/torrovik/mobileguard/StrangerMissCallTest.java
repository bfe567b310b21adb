package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.torrovik.mobileguard.module.harass.view.HarassStrangerMissCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A call that rang for seconds and was missed brings the prompt for a stranger, not for a contact. */
@RunWith(RobolectricTestRunner.class)
public class StrangerMissCallTest {

    @Test
    public void aMissedCallFromAStrangerBringsThePromptAndOneFromAContactDoesNot() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Phone.addContact("Friend", "13800000003");
        // The app times a ring by the real clock; a ring of under 3.8 s counts as a one-ring call.
        Phone.whileRinging = () -> {
            try {
                for (int tenths = 0; tenths < 40; tenths++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        };

        Phone.call("13800000003");
        assertNull(shadowOf(app).getNextStartedActivity());

        Phone.call("13800000007");
        Activity prompt = ProgramLockTest.next(HarassStrangerMissCallActivity.class).get();
        assertEquals("13800000007", ((TextView) prompt.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(((TextView) prompt.findViewById(R.id.tv_duration)).getText().toString().matches("00:00:0[4-9]"));
    }
}
