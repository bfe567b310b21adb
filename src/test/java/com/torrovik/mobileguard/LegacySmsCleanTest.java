package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.torrovik.mobileguard.harass.BlockReason;
import com.torrovik.mobileguard.harass.CleanSmsTool;
import com.torrovik.mobileguard.harass.dal.KeywordsDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.entity.KeyWordEntity;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's SMS check blocks an SMS with a keyword and logs it; its SMS cleaning
 * deletes the blocked SMS older than the kept time when its alarm comes.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySmsCleanTest {

    @Test
    public void aKeywordSmsIsBlockedAndTheCleaningRemovesTheOldOnes() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        KeyWordEntity keyword = new KeyWordEntity();
        keyword.setKeyword("prize");
        KeywordsDal.getInstance(app).insert(keyword);
        List<String> reachedInbox = new ArrayList<String>();
        for (String[] sms : new String[][] {{"13800000001", "You won a prize"}, {"13800000002", "See you"}}) {
            if (Phone.smsBroadcast(sms[0], sms[1])) {
                reachedInbox.add(sms[0]);
            }
        }
        assertEquals(List.of("13800000002"), reachedInbox);
        SmsHistoryDal history = SmsHistoryDal.getInstance(app);
        List<SmsHistoryEntity> blocked = history.getAll();
        assertEquals(1, blocked.size());
        assertEquals("You won a prize", blocked.get(0).getBody());
        assertEquals(BlockReason.SMS_KeyWord, blocked.get(0).getBlockReason());

        // Blocked two months ago; the rule keeps one month and cleans at once.
        history.insert(new SmsHistoryEntity("13800000003", System.currentTimeMillis() - 61L * 24 * 3600 * 1000,
                "Old offer", 0, BlockReason.SMS_KeyWord.getValue()));
        app.getSharedPreferences("smsCleanSet", Context.MODE_PRIVATE).edit().putBoolean("open_clean_sms", true)
                .putInt("sms_clean_time", 1).putInt("sms_clean_type", 10).commit();
        new CleanSmsTool(app).setNextAlarm();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        BackendTest.waitFor(() -> history.getAll().size() == 1);
        assertEquals("You won a prize", history.getAll().get(0).getBody());
    }
}
