package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import com.torrovik.mobileguard.myachieve.DoingsAnumberHasMuchSMS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import backend.GuardBackend;

/** An honour club report that does not reach the server is kept and goes with the next one. */
@RunWith(RobolectricTestRunner.class)
public class HonourClubRetryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFailedReportGoesWithTheNext() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Phone.smsApp.receive("13800000009", "Cheap loans now");
        Intent open = new Intent(app, DoingsAnumberHasMuchSMS.class).putExtra("number", "13800000009").putExtra("from", 1);
        DoingsAnumberHasMuchSMS sms = Robolectric.buildActivity(DoingsAnumberHasMuchSMS.class, open).setup().get();
        ListView list = (ListView) sms.findViewById(R.id.list);
        BackendTest.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.check).performClick();
        sms.findViewById(R.id.report).performClick();
        BackendTest.waitFor(() -> app.getString(R.string.report_fail).equals(ShadowToast.getTextOfLatestToast()));

        GuardBackend backend = GuardBackend.start(folder.newFolder("backend"));
        BackendTest.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.check).performClick();
        sms.findViewById(R.id.report).performClick();
        BackendTest.waitFor(() -> app.getString(R.string.app_report_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, backend.received(2).get(0).getJSONObject("Message-body").getJSONArray("messages").length());
        backend.stop();
    }
}
