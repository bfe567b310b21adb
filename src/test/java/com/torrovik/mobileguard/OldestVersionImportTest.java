package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.torrovik.mobileguard.module.traffic.entity.NetworkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;
import unnamed.BlackListDao;
import unnamed.DbManager;
import unnamed.HarassSettings;
import unnamed.PrivacyListDao;
import unnamed.ProLockPrefs;
import unnamed.TrafficPrefs;

/** The first start after an upgrade from the version before, with MobilePhoneGuard.db, the SecurityConfig settings, the daily traffic and the text lock's password. */
@RunWith(RobolectricTestRunner.class)
public class OldestVersionImportTest {

    @Test
    public void theOldestListsPrivacyContactsAndSettingsComeIn() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        OlderVersionImportTest.database(app, "MobilePhoneGuard.db",
                "create table blacklist (contact_name text, phone_number text, blocked_type integer, attribution text, LAST_UPDATE_TIME integer)",
                "insert into blacklist values ('Spam', '13800000001', 3, 'Beijing', 1000)",
                "create table networK (date integer, data integer, type integer, imsi text, flag integer)",
                "insert into networK values (3, 4096, 1, '460000000000001', 0)");
        OlderVersionImportTest.database(app, "pricay.db",
                "create table privacy_contact (name text, phone text, date integer, call_type integer)",
                "insert into privacy_contact values ('Anna', '13800000002', 2000, 0)");
        app.getSharedPreferences("SecurityConfig", 0).edit().putBoolean("config_auto_boot_enabled", false)
                .putBoolean("pandora_service_enabled", false).commit();
        app.getSharedPreferences("DevNetworkData", 0).edit().putLong("total_gprs", 3000L).commit();
        app.getSharedPreferences("mobileguard7", 0).edit().putString("compatible_text_password", "012345").commit();

        OlderVersionImportTest.start(app);
        assertEquals("Spam", BlackListDao.getInstance(app).findAll().get(0).getDisplayName());
        assertEquals("Anna", PrivacyListDao.getInstance(app).findAll().get(0).getDisplayName());
        assertFalse(AppSettings.getInstance(app).isBootStart());
        assertFalse(HarassSettings.isCallServiceState());
        assertEquals(3000L, TrafficPrefs.getMonthTotal());
        assertEquals("012345", ProLockPrefs.getTextPassword());
        // The day's mobile traffic comes in with its amount.
        assertEquals(4096L, DbManager.getInstance(app).findAll(NetworkEntity.class).get(0).getValue());
    }
}
