package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListView;

import com.torrovik.mobileguard.harass.HarassAddFromSmsActivity;
import com.torrovik.mobileguard.harass.HarassBlackFromCallActivity;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.service.GuardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older black list's call log picker: a caller ticked there goes on the black list, and its
 * next call is ended.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyBlackListPickTest {

    @Test
    public void aCallerPickedFromTheCallLogIsEndedNextTime() throws Exception {
        Phone.setUp();
        Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
        assertFalse(Phone.call("13800000009"));

        HarassBlackFromCallActivity picker = Robolectric.buildActivity(HarassBlackFromCallActivity.class).setup().get();
        ListView calls = (ListView) picker.findViewById(R.id.call_list);
        BackendTest.waitFor(() -> calls.getAdapter().getCount() == 1);
        calls.getAdapter().getView(0, null, calls).performClick();
        picker.findViewById(R.id.btn_call_black_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_middle).performClick();
        BackendTest.waitFor(() -> picker.isFinishing());

        assertTrue(Phone.call("13800000009"));
    }

    // A sender picked from the SMS inbox, answering No to moving the earlier SMS and calls into the
    // blocked records, goes on the black list and its SMS stays in the phone's inbox.
    @Test
    public void anSmsSenderPickedWithoutMovingTheRecordsKeepsItsSms() throws Exception {
        Phone.setUp();
        assertTrue(Phone.smsApp.receive("13800000008", "Cheap loans now"));

        HarassAddFromSmsActivity picker = Robolectric.buildActivity(HarassAddFromSmsActivity.class).setup().get();
        ListView smss = (ListView) picker.findViewById(R.id.sms_list);
        BackendTest.waitFor(() -> smss.getAdapter().getCount() == 1);
        smss.getAdapter().getView(0, null, smss).performClick();
        picker.findViewById(R.id.btn_sms_black_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_middle).performClick();
        BackendTest.waitFor(() -> picker.isFinishing());

        assertNotNull(BlackHistoryDal.getInstance(picker).getByPhoneNumber("13800000008"));
        assertEquals(1, PrivacyContactTest.rows(Uri.parse("content://sms/inbox"), "address", "13800000008"));
    }
}
