package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.torrovik.mobileguard.harass.net.NetHeadFirstActivity;
import com.torrovik.mobileguard.harass.net.NetHeadSecondActivity;
import com.torrovik.mobileguard.harass.net.NetHeadThirdActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.GuardBackend;

/** The older network interception's three setup steps hand the setting and the contacts to the cloud, then close. */
@RunWith(RobolectricTestRunner.class)
public class LegacyCloudSetupTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSetupGoesToTheCloudWithTheContacts() throws Exception {
        Phone.setUp();
        Phone.addContact("Friend", "13800000003");
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        Application app = RuntimeEnvironment.getApplication();
        NetHeadFirstActivity first = Robolectric.buildActivity(NetHeadFirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.edit1_f)).setText("06:00");
        ((EditText) first.findViewById(R.id.edit1_s)).setText("07:30");
        first.findViewById(R.id.next_btn).performClick();
        NetHeadSecondActivity second = Robolectric.buildActivity(NetHeadSecondActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        second.findViewById(R.id.down_btn).performClick();
        NetHeadThirdActivity third = Robolectric.buildActivity(NetHeadThirdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        third.findViewById(R.id.upwhitebreak).performClick();
        third.findViewById(R.id.down_btn).performClick();

        BackendTest.waitFor(() -> backend.received(117).size() == 1 && backend.received(119).size() == 1);
        assertTrue(first.isFinishing() && second.isFinishing() && third.isFinishing());
        JSONObject setting = backend.received(117).get(0).getJSONObject("Message-body");
        assertEquals("06:00-07:30", setting.getJSONArray("time").getString(0));
        assertEquals("13800000003", backend.received(119).get(0).getJSONObject("Message-body")
                .getJSONArray("white").getJSONObject(0).getString("phone"));
        backend.stop();
    }
}
