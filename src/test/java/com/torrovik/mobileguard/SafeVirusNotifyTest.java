package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.module.antivirus.presenter.VirusNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.VirusIgnoreManager;

/** The com.soldabex.safe virus alert shows the app that was found and does what the user picks. */
@RunWith(SafeRunner.class)
public class SafeVirusNotifyTest {

    static VirusNotifyActivity alert() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirusNotifyActivity.class)
                .putExtra("extra_content", "<b>Bad</b> 含有扣费病毒")
                .putExtra("extra_pkg_name", "com.example.bad")
                .putExtra("extra_app_name", "Bad");
        return Robolectric.buildActivity(VirusNotifyActivity.class, intent).setup().get();
    }

    @Test
    public void theAlertShowsTheVirusAndUninstallsOrIgnoresTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        VirusNotifyActivity alert = alert();
        assertEquals("Bad 含有扣费病毒", ((TextView) alert.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, alert.findViewById(R.id.btn_submit).getVisibility());

        alert.findViewById(R.id.btn_uninstall).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.bad", uninstall.getDataString());
        assertTrue(alert.isFinishing());
        assertFalse(VirusIgnoreManager.getInstance().isPkgIgnored("com.example.bad"));

        alert = alert();
        alert.findViewById(R.id.btn_ignore).performClick();
        assertTrue(VirusIgnoreManager.getInstance().isPkgIgnored("com.example.bad"));
        assertTrue(alert.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent cancel = sent.get(sent.size() - 1);
        assertEquals("notification_cancel", cancel.getAction());
        assertEquals("com.example.bad", cancel.getStringExtra("tag"));
    }
}
