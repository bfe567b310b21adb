package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrovik.mobileguard.module.antivirus.controller.VirusSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.GuardBackend;
import unnamed.VirusDbManager;

/** The virus database update from the antivirus settings. */
@RunWith(RobolectricTestRunner.class)
public class VirusDbUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String rows(SQLiteDatabase db, String sql) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void updateAddsAndDeletesTheBackendsRulesAndTakesItsVersion() throws Exception {
        Phone.setUp();
        VirusScanTest.addBlackResource("assets/old.bin");
        File backendDir = folder.newFolder("backend");
        String lists = "\"virus\": [], \"black_cls\": [], \"black_sig\": [], \"white_app\": [], \"white_class\": []";
        Files.write(new File(backendDir, "virusdb.json").toPath(), ("{\"version\": \"20270105\", \"add\": {" + lists
                + ", \"black_res\": [{\"id\": 2, \"black_res\": \"assets/it's|new.bin\"}, {\"id\": 3, \"black_res\": \"lib/x86/libbad.so\"}]},"
                + " \"del\": {" + lists + ", \"black_res\": [{\"id\": 1, \"black_res\": \"assets/old.bin\"}]}}").getBytes());
        GuardBackend backend = GuardBackend.start(backendDir);

        VirusSettingActivity settings = Robolectric.buildActivity(VirusSettingActivity.class).setup().get();
        settings.findViewById(R.id.av_setting_update_db).performClick();
        BackendTest.waitFor(() -> "Virus library updated".equals(ShadowToast.getTextOfLatestToast()));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(VirusDbManager.getVirusDbPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("2027-01-05;", rows(db, "SELECT date FROM version"));
        assertEquals("assets/it's|new.bin;lib/x86/libbad.so;", rows(db, "SELECT black_resource FROM black_res ORDER BY virus_id"));
        db.close();
        backend.stop();
    }
}
