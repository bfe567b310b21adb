package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.torrovik.mobileguard.harass.HarassSettingActivity;
import com.torrovik.mobileguard.myachieve.DoingsAnumberHasMuchSMS;
import com.torrovik.mobileguard.myachieve.DoingsMyHornor;
import com.torrovik.mobileguard.myachieve.DoingsWantReport;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import backend.GuardBackend;

/** The honour club: a number's SMS picked from the inbox are reported, and the club shows the standing that the server counts. */
@RunWith(RobolectricTestRunner.class)
public class HonourClubTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportedSmsRaiseTheStanding() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.newFolder("backend"));
        Application app = RuntimeEnvironment.getApplication();
        Phone.smsApp.receive("13800000009", "Cheap loans now");
        Phone.smsApp.receive("13800000009", "Win a prize");
        Robolectric.buildActivity(HarassSettingActivity.class).setup().get().findViewById(R.id.open_myhornor_cp).performClick();
        assertEquals(DoingsMyHornor.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        DoingsWantReport want = Robolectric.buildActivity(DoingsWantReport.class).setup().get();
        ListView numbers = (ListView) ((android.view.ViewGroup) want.findViewById(R.id.vPager)).getChildAt(0);
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        DoingsAnumberHasMuchSMS sms = Robolectric.buildActivity(DoingsAnumberHasMuchSMS.class, open).setup().get();
        BackendTest.waitFor(() -> ((ListView) sms.findViewById(R.id.list)).getCount() == 2);
        sms.findViewById(R.id.selete_all).performClick();
        sms.findViewById(R.id.report).performClick();
        BackendTest.waitFor(() -> app.getString(R.string.app_report_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, backend.received(2).get(0).getJSONObject("Message-body").getJSONArray("messages").length());

        DoingsMyHornor hornor = Robolectric.buildActivity(DoingsMyHornor.class).setup().get();
        BackendTest.waitFor(() -> "2".contentEquals(((TextView) hornor.findViewById(R.id.tv_already_report)).getText()));
        assertEquals("再举报8条短信即可荣升为举报能手", ((TextView) hornor.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ListView) hornor.findViewById(R.id.list)).getCount());
        backend.stop();
    }
}
