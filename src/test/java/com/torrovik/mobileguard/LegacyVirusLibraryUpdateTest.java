package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrovik.mobileguard.security.VirusScanMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.GuardBackend;
import unnamed.VirusDbManager;

/** The legacy scan screen's virus library update takes the backend's rules and closes its progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class LegacyVirusLibraryUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void updateAddsTheBackendsRules() throws Exception {
        Phone.setUp();
        File backendDir = folder.newFolder("backend");
        String lists = "\"virus\": [], \"black_cls\": [], \"black_sig\": [], \"white_app\": [], \"white_class\": []";
        Files.write(new File(backendDir, "virusdb.json").toPath(), ("{\"version\": \"20270105\", \"add\": {" + lists
                + ", \"black_res\": [{\"id\": 2, \"black_res\": \"assets/payload.bin\"}]}, \"del\": {" + lists
                + ", \"black_res\": []}}").getBytes());
        GuardBackend backend = GuardBackend.start(backendDir);

        VirusScanMainActivity scan = Robolectric.buildActivity(VirusScanMainActivity.class).setup().get();
        scan.findViewById(R.id.update_virus_library).performClick();
        BackendTest.waitFor(() -> "The virus library is updated".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(VirusDbManager.getVirusDbPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor rules = db.rawQuery("SELECT black_resource FROM black_res", null)) {
            rules.moveToFirst();
            assertEquals("assets/payload.bin", rules.getString(0));
        }
        db.close();
        backend.stop();
    }
}
