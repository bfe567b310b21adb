package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.harass.HarassMainActivity;
import com.torrovik.mobileguard.harass.HarassReportBlackActivity;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.NumberRemarkDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.GuardBackend;

/**
 * Marking a caller on the older report screen keeps the mark, black-lists the number and reports it
 * to the backend, whose answer syncs it; the main screen's marked-numbers tab lists it with its type.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyNumberReportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aMarkedNumberIsKeptBlackListedAndReported() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.newFolder("backend"));
        Application app = RuntimeEnvironment.getApplication();
        // The screen that opens it (the stranger-call prompt) hands it the number so.
        HarassReportBlackActivity.reportnumber = "13900000005";
        HarassReportBlackActivity report = Robolectric.buildActivity(HarassReportBlackActivity.class).setup().get();
        report.findViewById(R.id.ll_harass_number).performClick();
        // Black-listing and marking the number are each confirmed with a toast.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.add_2_black_success)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.number_remark_success)));

        BackendTest.waitFor(() -> backend.received(3).size() == 1 && "1".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject phone = backend.received(3).get(0).getJSONObject("Message-body").getJSONArray("phones").getJSONObject(0);
        assertEquals("13900000005", phone.getString("Address"));
        assertEquals(2, phone.getInt("ReportType"));
        assertEquals(2, NumberRemarkDal.getInstance(app).getByNumber("13900000005").getRemark());
        assertNotNull(BlackHistoryDal.getInstance(app).getByPhoneNumber("13900000005"));
        BackendTest.waitFor(() -> NumberRemarkDal.getInstance(app).getByNumber("13900000005").getSynced() == 1);

        HarassMainActivity main = Robolectric.buildActivity(HarassMainActivity.class).setup().get();
        main.findViewById(R.id.tv_number_marker).performClick();
        ListView marks = (ListView) main.findViewById(R.id.lv_remark);
        BackendTest.waitFor(() -> marks.getChildCount() == 1);
        assertEquals(app.getString(R.string.reprot_call_rb1), ((TextView) marks.getChildAt(0).findViewById(R.id.reson)).getText().toString());
        backend.stop();
    }

    // Marking a white-listed number asks first; the screen stays until the user confirms, and
    // confirming moves the number from the white list to the black list.
    @Test
    public void aWhiteListedNumberIsBlackListedOnlyOnceTheUserConfirms() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        WhiteListEntity white = new WhiteListEntity();
        white.setPhoneNumber("13900000006");
        WhiteHistoryDal.getInstance(app).insert(white);
        HarassReportBlackActivity.reportnumber = "13900000006";
        HarassReportBlackActivity report = Robolectric.buildActivity(HarassReportBlackActivity.class).setup().get();
        report.findViewById(R.id.ll_harass_number).performClick();
        assertFalse(report.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertNotNull(BlackHistoryDal.getInstance(app).getByPhoneNumber("13900000006"));
        assertNull(WhiteHistoryDal.getInstance(app).getByNumber("13900000006"));
        assertTrue(report.isFinishing());
    }
}
