package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.torrovik.mobileguard.module.harass.HarassActivity;
import com.torrovik.mobileguard.module.harass.entity.KeywordEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.KeywordDao;
import unnamed.SmsSpamManager;

/** SMS, let through to the inbox or intercepted into the harass SMS list. */
@RunWith(RobolectricTestRunner.class)
public class SmsFilterTest {

    static String inbox() {
        StringBuilder bodies = new StringBuilder();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] {"body"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                bodies.append(cursor.getString(0)).append(';');
            }
        }
        return bodies.toString();
    }

    @Test
    public void smsWithAKeywordIsInterceptedAndRestoringPutsItBack() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        KeywordEntity keyword = new KeywordEntity();
        keyword.setKeyword("prize");
        KeywordDao.getInstance(app).save(keyword);

        assertTrue(Phone.smsApp.receive("13800000009", "See you at six"));
        assertFalse(Phone.smsApp.receive("13800000009", "You won a prize, call now"));
        assertEquals("See you at six;", inbox());
        List<SmsSpamEntity> spam = SmsSpamManager.getInstance(app).findAll();
        assertEquals(1, spam.size());
        assertEquals("You won a prize, call now", spam.get(0).getBody());

        HarassActivity harass = Robolectric.buildActivity(HarassActivity.class).setup().get();
        harass.findViewById(R.id.tv_harass_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // the list drops taps in its first 500 ms
        ViewPager pager = (ViewPager) harass.findViewById(R.id.harass_vPager);
        ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1)).getView().findViewById(R.id.ll_recovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        BackendTest.waitFor(() -> inbox().equals("See you at six;You won a prize, call now;"));
        assertEquals(0, SmsSpamManager.getInstance(app).findAll().size());
    }

    @Test
    public void restoringAfterADeleteRestoresOnlyTheChosenSms() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        KeywordEntity keyword = new KeywordEntity();
        keyword.setKeyword("prize");
        KeywordDao.getInstance(app).save(keyword);

        assertTrue(Phone.smsApp.receive("13800000009", "See you at six"));
        assertFalse(Phone.smsApp.receive("13800000007", "First prize is yours"));
        assertFalse(Phone.smsApp.receive("13800000008", "Second prize is yours"));
        assertEquals(2, SmsSpamManager.getInstance(app).findAll().size());

        HarassActivity harass = Robolectric.buildActivity(HarassActivity.class).setup().get();
        harass.findViewById(R.id.tv_harass_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) harass.findViewById(R.id.harass_vPager);
        Fragment smsTab = (Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        Thread.sleep(600); // the list drops taps in its first 500 ms
        smsTab.getView().findViewById(R.id.ll_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<SmsSpamEntity> spam = SmsSpamManager.getInstance(app).findAll();
        assertEquals(1, spam.size());
        assertEquals("Second prize is yours", spam.get(0).getBody());

        Thread.sleep(600);
        smsTab.getView().findViewById(R.id.ll_recovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        BackendTest.waitFor(() -> inbox().contains("Second prize is yours"));
        Thread.sleep(500); // any other restore queued with it has landed by now
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("See you at six;Second prize is yours;", inbox());
        assertEquals(0, SmsSpamManager.getInstance(app).findAll().size());
    }
}
