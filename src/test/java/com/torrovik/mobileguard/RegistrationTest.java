package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.settings.UpdateActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.GuardBackend;
import unnamed.FactoryUpDialog;

/**
 * The app's first start in a process registers the device with the backend's stand-in and checks
 * for an update.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startRegistersTheDeviceSendsAHeartbeatAndChecksForAnUpdate() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        new File(folder.getRoot(), "updates").mkdirs();
        Files.write(new File(folder.getRoot(), "updates/1.0.4.apk").toPath(), new byte[] {1, 2, 3, 4});
        Intent started = BackendTest.started(CommonService.class);
        assertEquals("init_service_action", started.getAction());
        Robolectric.buildService(CommonService.class, started).create().startCommand(0, 1);

        BackendTest.waitFor(() -> backend.received(1).size() == 1 && backend.received(19).size() == 1);
        JSONObject registration = backend.received(1).get(0);
        assertEquals("1.0.3", registration.getString("VERSION"));
        assertEquals("android", registration.getJSONObject("Message-body").getString("platform"));
        // The heartbeat's answer is read: the next one is due in a week.
        BackendTest.waitFor(() -> BackendTest.alarm("heart_beat_action") != null);
        long nextIn = BackendTest.alarm("heart_beat_action").getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(nextIn > 604790000L && nextIn <= 604800000L);

        // The service's update check notifies of the newer release; its screen offers it.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        BackendTest.waitFor(() -> shadowOf(notifications).getNotification(1561) != null);
        Intent open = shadowOf(shadowOf(notifications).getNotification(1561).contentIntent).getSavedIntent();
        Robolectric.buildActivity(UpdateActivity.class, open).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FactoryUpDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        backend.stop();
    }
}
