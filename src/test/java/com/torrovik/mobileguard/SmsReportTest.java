package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.module.common.view.AddFromSysSmsActivity;
import com.torrovik.mobileguard.module.harass.entity.SmsReportEntity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.GuardBackend;
import unnamed.SmsReportManager;

/** An SMS reported as spam from the home screen's quick-report tab is kept, sent to the backend, and listed. */
@RunWith(RobolectricTestRunner.class)
public class SmsReportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anSmsPickedAndReportedIsKeptSentAndListed() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        try {
            assertTrue(Phone.smsApp.receive("10690000", "Cheap loans now"));
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.action_report_sms).performClick();
            ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
            Activity picker = Robolectric.buildActivity(AddFromSysSmsActivity.class, forResult.intent).setup().get();
            ListView list = (ListView) picker.findViewById(R.id.add_from_sms_list);
            BackendTest.waitFor(() -> list.getChildCount() == 1);
            list.getChildAt(0).performClick();
            picker.findViewById(R.id.btn_from_sms_commit).performClick();
            shadowOf(home).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            ((DialogFactory) ShadowDialog.getLatestDialog()).mBtnOK.performClick();

            List<SmsReportEntity> reports = SmsReportManager.getInstance(home).findAll();
            assertEquals(1, reports.size());
            assertEquals("10690000", reports.get(0).getAddress());
            assertEquals("Cheap loans now", reports.get(0).getContent());
            BackendTest.waitFor(() -> SmsReportManager.getInstance(RuntimeEnvironment.getApplication()).getUnsynced().isEmpty());
            List<JSONObject> sent = backend.received(2);
            assertEquals(1, sent.size());
            JSONObject sms = sent.get(0).getJSONObject("Message-body").getJSONArray("messages").getJSONObject(0);
            assertEquals("10690000", sms.getString("Address"));
            assertEquals("Cheap loans now", sms.getString("Body"));
            ListView reported = (ListView) home.findViewById(R.id.lv_report_all);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, reported.getAdapter().getCount());
        } finally {
            backend.stop();
        }
    }
}
