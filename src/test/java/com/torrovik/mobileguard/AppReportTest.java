package com.torrovik.mobileguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.torrovik.mobileguard.module.softwaremanager.controller.AppInfoActivity;
import com.torrovik.mobileguard.module.softwaremanager.controller.ReportAppActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.GuardBackend;

/** Reporting an app from its info screen: the reasons and its APK reach the backend. */
@RunWith(RobolectricTestRunner.class)
public class AppReportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aReportWithTheApkReachesTheBackendAndOneWithoutAReasonIsNotSent() throws Exception {
        Phone.setUp();
        File backendDir = folder.newFolder("backend");
        GuardBackend backend = GuardBackend.start(backendDir);
        Application app = RuntimeEnvironment.getApplication();
        File apk = folder.newFile("game.apk");
        Files.write(apk.toPath(), "the game's code".getBytes());
        Phone.install("com.example.game", apk);

        // Opened as the virus alert's notification opens it, for an installed package.
        Intent open = new Intent(app, AppInfoActivity.class).putExtra("pkgNameOrPath", "com.example.game");
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, open).setup().get();
        info.findViewById(R.id.btn_middle).performClick();
        ReportAppActivity report = Robolectric.buildActivity(ReportAppActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        report.findViewById(R.id.app_report_btn).performClick();
        assertEquals("Choose a reason", ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.app_report_fraud_cb).performClick();
        report.findViewById(R.id.app_report_upload_apk_cb).performClick();
        ((EditText) report.findViewById(R.id.app_report_reason_et)).setText("asks for money");
        report.findViewById(R.id.app_report_btn).performClick();
        BackendTest.waitFor(report::isFinishing);
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.received(15).size());
        JSONObject sent = backend.received(15).get(0);
        JSONObject body = sent.getJSONObject("Message-body");
        assertEquals("com.example.game", body.getString("packageName"));
        String reasons = body.getString("message");
        assertTrue(reasons, reasons.contains("Fraud") && reasons.contains("asks for money"));
        assertArrayEquals(Files.readAllBytes(apk.toPath()),
                Files.readAllBytes(new File(backendDir, "uploads/" + sent.getString("storedFile")).toPath()));
        backend.stop();
    }
}
