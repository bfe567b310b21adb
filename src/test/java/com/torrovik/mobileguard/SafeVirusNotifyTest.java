package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.module.antivirus.presenter.VirusNotifyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.GuardBackend;
import unnamed.VirusIgnoreManager;

/** The com.soldabex.safe virus alert shows the app that was found and does what the user picks. */
@RunWith(SafeRunner.class)
public class SafeVirusNotifyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static VirusNotifyActivity alert(boolean report) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirusNotifyActivity.class)
                .putExtra("extra_content", "<b>Bad</b> 含有扣费病毒")
                .putExtra("extra_pkg_name", "com.example.bad")
                .putExtra("extra_app_name", "Bad")
                .putExtra("extra_report", report);
        return Robolectric.buildActivity(VirusNotifyActivity.class, intent).setup().get();
    }

    @Test
    public void theAlertShowsTheVirusAndUninstallsOrIgnoresTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        VirusNotifyActivity alert = alert(false);
        assertEquals("Bad 含有扣费病毒", ((TextView) alert.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, alert.findViewById(R.id.btn_submit).getVisibility());

        alert.findViewById(R.id.btn_uninstall).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.bad", uninstall.getDataString());
        assertTrue(alert.isFinishing());
        assertFalse(VirusIgnoreManager.getInstance().isPkgIgnored("com.example.bad"));

        alert = alert(false);
        alert.findViewById(R.id.btn_ignore).performClick();
        assertTrue(VirusIgnoreManager.getInstance().isPkgIgnored("com.example.bad"));
        assertTrue(alert.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent cancel = sent.get(sent.size() - 1);
        assertEquals("notification_cancel", cancel.getAction());
        assertEquals("com.example.bad", cancel.getStringExtra("tag"));
    }

    @Test
    public void onMobileDataTheSubmitAsksFirstThenHandsTheAppToTheCloudScan() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.newFolder("backend"));
        Phone.install("com.example.bad", VirusScanTest.apk(folder.getRoot(), "bad.apk", "lib/x.so"));
        VirusNotifyActivity alert = alert(true);
        alert.findViewById(R.id.btn_submit).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(alert.isFinishing());

        alert.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(alert.isFinishing());
        BackendTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        backend.stop();
        assertEquals("Bad 已提交检测", ShadowToast.getTextOfLatestToast());
    }
}
