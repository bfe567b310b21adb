package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.torrovik.mobileguard.protect.dal.InstallRecordDal;
import com.torrovik.mobileguard.security.DialogActivity;
import com.torrovik.mobileguard.security.PyActivity;
import com.torrovik.mobileguard.service.PackageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.GuardBackend;

/** The older version's install-time scan: a flagged app raises the alert, a clean one only its notice. */
@RunWith(RobolectricTestRunner.class)
public class LegacyInstallAlertTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void installAndScan(String packageName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = BackendTest.started(PackageService.class);
        Robolectric.buildService(PackageService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void aFlaggedAppRaisesTheAlertAndACleanOneIsRecordedWithItsPrivacyNotice() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.newFolder("backend"));
        Application app = RuntimeEnvironment.getApplication();
        VirusScanTest.addBlackResource("assets/payload.bin");
        Phone.install("com.example.trojan", VirusScanTest.apk(folder.getRoot(), "trojan.apk", "assets/payload.bin"));
        installAndScan("com.example.trojan");
        BackendTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), alert.getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, alert).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_factory_msg)).getText().toString().contains("com.example.trojan"));

        Phone.install("com.example.clean", VirusScanTest.apk(folder.getRoot(), "clean.apk", "assets/readme.txt"));
        Phone.request("com.example.clean", "READ_SMS");
        installAndScan("com.example.clean");
        BackendTest.waitFor(() -> InstallRecordDal.getInstance(app).getByInterval(0, Long.MAX_VALUE).size() == 1);
        assertEquals("com.example.clean", InstallRecordDal.getInstance(app).getByInterval(0, Long.MAX_VALUE).get(0).packageName);
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1222);
        Intent privacy = shadowOf(notice.contentIntent).getSavedIntent();
        PyActivity page = Robolectric.buildActivity(PyActivity.class, privacy).setup().get();
        assertEquals("com.example.clean asks for 1 privacy permissions", ((TextView) page.findViewById(R.id.py_app_name)).getText().toString());
        backend.stop();
    }
}
