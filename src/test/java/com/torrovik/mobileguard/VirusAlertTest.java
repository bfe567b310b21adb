package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.torrovik.mobileguard.module.antivirus.controller.VirusNotifyActivity;
import com.torrovik.mobileguard.module.antivirus.controller.VirusService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.GuardBackend;

/** The alert that a newly installed app is a virus. */
@RunWith(RobolectricTestRunner.class)
public class VirusAlertTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void installingAFlaggedAppRaisesTheAlertThatOffersToUninstallIt() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.newFolder("backend"));
        Application app = RuntimeEnvironment.getApplication();
        VirusScanTest.addBlackResource("lib/arm64-v8a/libpayload.so");
        Phone.install("com.example.trojan", VirusScanTest.apk(folder.getRoot(), "trojan.apk", "lib/arm64-v8a/libpayload.so"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.trojan")));
        shadowOf(Looper.getMainLooper()).idle();

        Intent scan = BackendTest.started(VirusService.class);
        assertEquals("scan_package", scan.getAction());
        Robolectric.buildService(VirusService.class, scan).create().startCommand(0, 1);
        BackendTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(VirusNotifyActivity.class.getName(), alert.getComponent().getClassName());

        VirusNotifyActivity notify = Robolectric.buildActivity(VirusNotifyActivity.class, alert).setup().get();
        assertTrue(((TextView) notify.findViewById(R.id.dialog_factory_msg)).getText().toString().contains("com.example.trojan"));
        notify.findViewById(R.id.btn_left).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.trojan", uninstall.getDataString());
        backend.stop();
    }
}
