package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import com.torrovik.mobileguard.harass.HarassFastReportActivity;
import com.torrovik.mobileguard.harass.HarassSmsReportActivity;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import backend.GuardBackend;
import unnamed.SmsHelper;

/**
 * The fast report sends a picked spam SMS to the backend, black-lists its sender and moves it out of
 * the inbox; the SMS tab's report screen sends the SMS whose boxes are ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyFastReportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPickedSmsIsReportedAndItsSenderBlocked() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.newFolder("backend"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800000000");
        assertTrue(Phone.smsApp.receive("10690000", "Cheap loans now"));
        HarassFastReportActivity report = Robolectric.buildActivity(HarassFastReportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) report.findViewById(R.id.lv_reprot_sms);
        BackendTest.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.cb_report_check).performClick();
        report.findViewById(R.id.report_sms).performClick();

        BackendTest.waitFor(() -> app.getString(R.string.auto_insert_blackname).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.received(2).size());
        JSONObject sms = backend.received(2).get(0).getJSONObject("Message-body").getJSONArray("messages").getJSONObject(0);
        assertEquals("10690000", sms.getString("Address"));
        assertEquals("Cheap loans now", sms.getString("Body"));
        assertNotNull(BlackHistoryDal.getInstance(app).getByPhoneNumber("10690000"));
        assertTrue(SmsHelper.getSmsEntries(app).isEmpty());

        shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("89860000000000000001");
        assertTrue(Phone.smsApp.receive("13122220004", "Cheap loans today"));
        assertTrue(Phone.smsApp.receive("13122220005", "Win a prize now"));
        HarassSmsReportActivity smsReport = Robolectric.buildActivity(HarassSmsReportActivity.class).setup().get();
        ListView rows = (ListView) smsReport.findViewById(R.id.lv_reprot_sms);
        BackendTest.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.cb_report_check).performClick();
        rows.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(1 - rows.getFirstVisiblePosition()).findViewById(R.id.cb_report_check).performClick();
        smsReport.findViewById(R.id.report_sms).performClick();
        BackendTest.waitFor(() -> smsReport.isFinishing());
        assertEquals(2, backend.received(2).get(1).getJSONObject("Message-body").getJSONArray("messages").length());
        backend.stop();
    }
}
