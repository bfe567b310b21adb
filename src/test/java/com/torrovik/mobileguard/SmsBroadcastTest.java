package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import phone.SmsApp;
import unnamed.BlackListDao;
import unnamed.SmsSpamManager;

/** Without the SMS app, the SMS broadcast itself is filtered: a black-listed sender's SMS is taken out of it. */
@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastTest {

    @Test
    public void smsFromABlackListedNumberIsSavedAndTheBroadcastStopped() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removePackage(SmsApp.PACKAGE);
        BlackListEntity black = new BlackListEntity();
        black.setPhoneNumber("13800000001");
        BlackListDao.getInstance(app).save(black);
        List<String> reachedSystem = new ArrayList<String>();
        for (String number : new String[] {"13800000001", "13800000002"}) {
            if (Phone.smsBroadcast(number, "Hello from " + number)) {
                reachedSystem.add(number);
            }
        }
        List<SmsSpamEntity> spam = SmsSpamManager.getInstance(app).findAll();
        assertEquals(1, spam.size());
        assertEquals("Hello from 13800000001", spam.get(0).getBody());
        assertEquals(List.of("13800000002"), reachedSystem);
    }
}
