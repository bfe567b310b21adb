package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.CallSpamEntity;
import com.torrovik.mobileguard.module.harass.entity.WhiteListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.BlackListDao;
import unnamed.CallSpamDao;
import unnamed.FilterReason;
import unnamed.FilterRule;
import unnamed.HarassSettings;
import unnamed.WhiteListManager;

/** Incoming calls, let through or ended as the harass lists and settings say. */
@RunWith(RobolectricTestRunner.class)
public class CallFilterTest {

    private static String hoursFromNow(int hours) {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    @Test
    public void callsAreEndedOrLetThroughByTheListsTheContactsAndTheNightHours() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        BlackListEntity black = new BlackListEntity();
        black.setPhoneNumber("13800000001");
        BlackListDao.getInstance(app).save(black);
        WhiteListEntity white = new WhiteListEntity();
        white.setPhoneNumber("13800000002");
        WhiteListManager.getInstance(app).save(white);
        Phone.addContact("Friend", "13800000003");

        assertTrue(Phone.call("13800000001"));
        List<CallSpamEntity> log = CallSpamDao.getInstance(app).findAll();
        assertEquals(1, log.size());
        assertEquals("13800000001", log.get(0).getPhoneNumber());
        assertFalse(Phone.call("13800000009"));

        HarassSettings.setCallRuleStranger(FilterRule.Block.code);
        assertFalse(Phone.call("13800000002"));
        assertFalse(Phone.call("13800000003"));
        assertTrue(Phone.call("13800000009"));
        HarassSettings.setCallRuleStranger(FilterRule.Accept.code);

        HarassSettings.setCallNightSilence(true);
        HarassSettings.setCallNightStart(hoursFromNow(2));
        HarassSettings.setCallNightStop(hoursFromNow(4));
        assertFalse(Phone.call("13800000009"));
        HarassSettings.setCallNightStart(hoursFromNow(-1));
        HarassSettings.setCallNightStop(hoursFromNow(1));
        assertTrue(Phone.call("13800000009"));
        assertFalse(Phone.call("13800000003"));
        // A stranger's call that the caller ends after a short ring is logged as a one-ring call.
        List<FilterReason> reasons = new ArrayList<FilterReason>();
        for (CallSpamEntity entry : CallSpamDao.getInstance(app).findAll()) {
            reasons.add(entry.getBlockReason());
        }
        assertEquals(Arrays.asList(FilterReason.BlackNumber, FilterReason.Call_OneRing, FilterReason.Customer_Call_StrangeNumber,
                FilterReason.Call_OneRing, FilterReason.Customer_Call_StrangeNumber), reasons);
    }
}
