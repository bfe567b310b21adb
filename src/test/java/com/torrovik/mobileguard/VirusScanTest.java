package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.module.antivirus.controller.VirusMainActivity;
import com.torrovik.mobileguard.module.antivirus.controller.VirusResultActivity;
import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;
import com.torrovik.mobileguard.module.antivirus.entity.VirusIgnoreEntity;
import com.torrovik.mobileguard.module.antivirus.entity.VirusLogEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.GuardBackend;
import unnamed.FileDigest;
import unnamed.VirusDbManager;
import unnamed.VirusIgnoreManager;
import unnamed.VirusLogManager;

/** The virus scan of the installed apps, from the home screen's entry to its result and log. */
@RunWith(RobolectricTestRunner.class)
public class VirusScanTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An APK file that holds the one entry. */
    static File apk(File dir, String name, String entry) throws Exception {
        File file = new File(dir, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(name.getBytes());
        }
        return file;
    }

    /** Adds a rule to the virus database: APKs that hold this resource are viruses. */
    static void addBlackResource(String resource) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(VirusDbManager.getVirusDbPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO black_res (virus_id, black_resource) VALUES (1, ?)", new Object[] {resource});
        db.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scanReportsTheAppsThatTheDatabaseOrTheCloudKnowButNotAnIgnoredOne() throws Exception {
        Phone.setUp();
        File backendDir = folder.newFolder("backend");
        GuardBackend backend = GuardBackend.start(backendDir);
        Application app = RuntimeEnvironment.getApplication();
        Phone.install("com.example.clean", apk(folder.getRoot(), "clean.apk", "assets/readme.txt"));
        File cloudKnown = apk(folder.getRoot(), "cloud.apk", "assets/readme.txt");
        Phone.install("com.example.cloud", cloudKnown);
        Files.write(new File(backendDir, "viruses.txt").toPath(), FileDigest.digestFile(cloudKnown.getPath()).getBytes());
        Phone.install("com.example.trojan", apk(folder.getRoot(), "trojan.apk", "assets/payload.bin"));
        Phone.install("com.example.known", apk(folder.getRoot(), "known.apk", "assets/payload.bin"));
        addBlackResource("assets/payload.bin");
        VirusIgnoreEntity ignored = new VirusIgnoreEntity();
        ignored.pkgName = "com.example.known";
        VirusIgnoreManager.getInstance().saveIgnore(ignored);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.antivirus).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        VirusMainActivity main = Robolectric.buildActivity(VirusMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.av_bottom_btn).performClick();
        BackendTest.waitFor(() -> !VirusLogManager.getInstance().getLogs().isEmpty());

        VirusLogEntity log = VirusLogManager.getInstance().getLogs().get(0);
        assertEquals(0, log.scanResult);
        assertEquals(2, log.virusCount);
        assertEquals(1, log.ignoreCount);
        assertEquals("扫描结果：发现危险", ((TextView) main.findViewById(R.id.av_scanning_tv)).getText().toString());
        Thread.sleep(600); // a tap within 500 ms of the last one is taken as a double tap and dropped
        main.findViewById(R.id.av_app_virus_iv).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(VirusResultActivity.class.getName(), next.getComponent().getClassName());
        List<VirusAppEntity> danger = (List<VirusAppEntity>) next.getSerializableExtra("danger");
        assertEquals(1, danger.size());
        assertEquals("com.example.trojan", danger.get(0).pkgName);
        List<VirusAppEntity> viruses = (List<VirusAppEntity>) next.getSerializableExtra("virus");
        assertEquals(1, viruses.size());
        assertEquals("com.example.cloud", viruses.get(0).pkgName);

        // The user turns the phone on the result screen: the re-created screen still lists the apps.
        ActivityController<VirusResultActivity> result = Robolectric.buildActivity(VirusResultActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        result.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Fragment virusPage = result.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.av_result_vp + ":0");
        assertEquals(View.GONE, virusPage.getView().findViewById(R.id.notify_layout).getVisibility());
        ListView list = (ListView) virusPage.getView().findViewById(R.id.virus_list_view);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add(((VirusAppEntity) list.getAdapter().getItem(i)).pkgName);
        }
        assertTrue(listed.toString(), listed.contains("com.example.cloud"));
        backend.stop();
    }
}
