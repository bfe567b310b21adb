package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.guide.GuideActivity;
import com.torrovik.mobileguard.guide.SplashActivity;
import com.torrovik.mobileguard.home.HomeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AppSettings;
import unnamed.BlackListDao;
import unnamed.FilterRule;
import unnamed.HarassSettings;
import unnamed.KeywordDao;
import unnamed.PrivacyListDao;

/** The first start after an upgrade from the version with mobileguard2.db and the "mobileguard" settings. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionImportTest {

    /** The launcher as the user starts it; returns once the older data is in. */
    static void start(Application app) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        BackendTest.waitFor(() -> AppSettings.getInstance(app).isDbCompatibleTaskStatus());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void database(Application app, String name, String... sql) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        for (String statement : sql) {
            db.execSQL(statement);
        }
        db.close();
    }

    @Test
    public void theOlderListsPrivacyContactsAndSettingsComeInOnce() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        database(app, "mobileguard2.db",
                "create table blacklist (display_name text, phone_number text, blocked_type integer, attribution text, date_time integer)",
                "insert into blacklist values ('Spam', '13800000001', 3, 'Beijing', 1000)",
                "create table keywords (keyword text)",
                "insert into keywords values ('prize')");
        database(app, "pricay.db",
                "create table privacy_contact (name text, phone text, date integer, call_type integer)",
                "insert into privacy_contact values ('Anna', '13800000002', 2000, 0)");
        app.getSharedPreferences("mobileguard", 0).edit().putBoolean("settings_boot_start", false)
                .putBoolean("settings_desk_window_memory", false).putInt("harass_regular_one_ring", 0).commit();

        start(app);
        assertEquals("Spam", BlackListDao.getInstance(app).findAll().get(0).getDisplayName());
        assertEquals(FilterRule.Smart, BlackListDao.getInstance(app).findAll().get(0).getBlockType());
        assertEquals("prize", KeywordDao.getInstance(app).findAll().get(0).getKeyword());
        assertEquals("13800000002", PrivacyListDao.getInstance(app).findAll().get(0).getPhoneNumber());
        assertEquals(FilterRule.Accept.code, HarassSettings.getCallRuleOneRing());
        HomeSettingActivity settings = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
        assertFalse(((SettingCheckBox) settings.findViewById(R.id.check_text)).getChecked());
        assertFalse(((SettingCheckBox) settings.findViewById(R.id.check_text_floating)).getChecked());

        start(app);
        assertEquals(1, BlackListDao.getInstance(app).findAll().size());
        assertEquals(1, PrivacyListDao.getInstance(app).findAll().size());
    }
}
