package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import android.content.Intent;

import com.torrovik.mobileguard.module.common.service.CommonService;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.GuardBackend;

/**
 * The app's first start in a process registers the device with the backend's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startRegistersTheDeviceAndSendsAHeartbeat() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        Intent started = BackendTest.started(CommonService.class);
        assertEquals("init_service_action", started.getAction());
        Robolectric.buildService(CommonService.class, started).create().startCommand(0, 1);

        BackendTest.waitFor(() -> backend.received(1).size() == 1 && backend.received(19).size() == 1);
        JSONObject registration = backend.received(1).get(0);
        assertEquals("1.0.3", registration.getString("VERSION"));
        assertEquals("android", registration.getJSONObject("Message-body").getString("platform"));
        backend.stop();
    }
}
