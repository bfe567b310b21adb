package com.torrovik.mobileguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.torrovik.mobileguard.home.HomeSettingActivity;
import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.settings.DownService;
import com.torrovik.mobileguard.settings.FeedbackActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.GuardBackend;
import unnamed.AlarmScheduler;
import unnamed.FactoryUpDialog;
import unnamed.StatsReporter;

/**
 * The jobs that talk to the backend once the app runs (the settings' update check, feedback, the
 * daily usage report, and the retries when it can't be reached), against its stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GuardBackend backend;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        backend = GuardBackend.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while requests go out on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The next start of this service that the app asked for. */
    static Intent started(Class<?> service) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!intent.getComponent().getClassName().equals(service.getName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        return intent;
    }

    /**
     * The alarm that starts CommonService with this action, or null. It is looked up in the
     * AlarmManager of the app's scheduler, which the scheduler keeps for the process and sets every
     * such alarm on.
     */
    static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        AlarmManager alarms = AlarmScheduler.getInstance(RuntimeEnvironment.getApplication()).alarmManager;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void unreachableBackendRetriesRegistrationAndHeartbeatInTenMinutes() throws Exception {
        backend.stop();
        Intent init = new Intent(RuntimeEnvironment.getApplication(), CommonService.class).setAction("init_service_action");
        Robolectric.buildService(CommonService.class, init).create().startCommand(0, 1);

        waitFor(() -> alarm("reregister_user_action") != null && alarm("heart_beat_action") != null);
        long retryIn = alarm("reregister_user_action").getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(retryIn > 590000 && retryIn <= 600000);
        backend = GuardBackend.start(folder.newFolder());
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        File updates = new File(folder.getRoot(), "updates");
        updates.mkdirs();
        Files.write(new File(updates, "1.0.3.apk").toPath(), new byte[] {1, 2, 3});
        HomeSettingActivity settings = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();

        settings.findViewById(R.id.check_text_update).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.no_new_update), ShadowToast.getTextOfLatestToast());

        Files.write(new File(updates, "1.0.4.apk").toPath(), new byte[] {1, 2, 3, 4});
        settings.findViewById(R.id.check_text_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FactoryUpDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(2, backend.received(24).size());

        offer.findViewById(R.id.btn_left).performClick();
        Robolectric.buildService(DownService.class, started(DownService.class)).create().startCommand(0, 1);
        waitFor(() -> shadowOf(settings.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void dailyUsageReportSendsTheCountsAndStartsThemAgain() throws Exception {
        StatsReporter.store.putLong2("hotpot_start_time", System.currentTimeMillis() - 2 * 86400000L);
        StatsReporter.recordTorch();
        StatsReporter.recordTorch();
        StatsReporter.getInstance(RuntimeEnvironment.getApplication());
        Robolectric.buildService(CommonService.class, started(CommonService.class)).create().startCommand(0, 1);

        waitFor(() -> StatsReporter.store.getInt("torch", -1) == 0);
        JSONObject torch = backend.received(20).get(0).getJSONObject("Message-body").getJSONArray("funcs").getJSONObject(0);
        assertEquals("torch", torch.getString("func_type"));
        assertEquals(2, torch.getInt("time"));
    }

    @Test
    public void feedbackReachesTheBackend() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_question)).setText("Scan is slow");
        ((EditText) feedback.findViewById(R.id.et_feedback_email)).setText("user@mail.example");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();

        waitFor(() -> feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_result_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Scan is slow", backend.received(25).get(0).getJSONObject("Message-body").getString("Message"));
    }

    // Offline, the game speed-up's "over" toast is shown once and not queued to show again in half
    // an hour, as a heartbeat is.
    @Test
    public void offlineOnlyTheServerRequestsAreQueuedAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent toast = new Intent(RuntimeEnvironment.getApplication(), CommonService.class).setAction("toast");
        Robolectric.buildService(CommonService.class, toast).create().startCommand(0, 1)
                .withIntent(new Intent(toast).setAction("heart_beat_action")).startCommand(0, 2);

        assertNull(alarm("toast"));
        assertTrue(alarm("heart_beat_action").getTriggerAtMs() - System.currentTimeMillis() > 1790000);
    }
}
