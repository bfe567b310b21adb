package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.protect.dal.VirusRecordDal;
import com.torrovik.mobileguard.protect.entity.VirusRecordEntry;
import com.torrovik.mobileguard.protect.entity.VirusScanRecordEntry;
import com.torrovik.mobileguard.security.EScanManager;
import com.torrovik.mobileguard.security.VirusScanMainActivity;
import com.torrovik.mobileguard.security.entry.ScanLogEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.GuardBackend;
import unnamed.DbBuilder;
import unnamed.FileDigest;

/** The legacy virus scan: the full scan flags the apps that the database or the cloud knows and logs it. */
@RunWith(RobolectricTestRunner.class)
public class LegacyVirusScanTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The scan manager, its database helper and their open databases would stay from the first test. */
    @Before
    public void newScanManager() {
        ReflectionHelpers.setStaticField(EScanManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(DbBuilder.class, "helpers").clear();
    }

    @Test
    public void fullScanFlagsTheKnownAppsLogsTheScanAndRecordsItForTheReport() throws Exception {
        Phone.setUp();
        File backendDir = folder.newFolder("backend");
        GuardBackend backend = GuardBackend.start(backendDir);
        Application app = RuntimeEnvironment.getApplication();
        Phone.install("com.example.clean", VirusScanTest.apk(folder.getRoot(), "clean.apk", "assets/readme.txt"));
        File cloudKnown = VirusScanTest.apk(folder.getRoot(), "cloud.apk", "assets/readme.txt");
        Phone.install("com.example.cloud", cloudKnown);
        Files.write(new File(backendDir, "viruses.txt").toPath(), FileDigest.digestFile(cloudKnown.getPath()).getBytes());
        Phone.install("com.example.trojan", VirusScanTest.apk(folder.getRoot(), "trojan.apk", "assets/payload.bin"));
        VirusScanTest.addBlackResource("assets/payload.bin");

        VirusScanMainActivity scan = Robolectric.buildActivity(VirusScanMainActivity.class).setup().get();
        scan.findViewById(R.id.allscan_bt).performClick();
        BackendTest.waitFor(() -> !EScanManager.getInstance(app).getScanLog().isEmpty());

        ScanLogEntry log = EScanManager.getInstance(app).getScanLog().get(0);
        assertEquals(1573, log.scanType);
        assertEquals(1, log.virusCount);
        assertEquals(1, log.clearCount);
        assertEquals(false, log.cancelFalg);
        assertEquals("1个", ((TextView) scan.findViewById(R.id.tv_virus_scan_app_virus_size)).getText().toString());
        assertEquals("1个", ((TextView) scan.findViewById(R.id.tv_virus_scan_app_dangerous_size)).getText().toString());
        VirusScanRecordEntry record = VirusRecordDal.getInstance(app).getLastScanRecord();
        assertEquals(1, record.virus_count);
        List<VirusRecordEntry> viruses = VirusRecordDal.getInstance(app).getVirusRecordListByScanId(record.id);
        assertEquals(1, viruses.size());
        assertEquals("com.example.cloud", viruses.get(0).packageName);
        backend.stop();
    }

    @Test
    public void everyAppWithAnMd5ThatTheCloudNamesIsAVirus() throws Exception {
        Phone.setUp();
        File backendDir = folder.newFolder("backend");
        GuardBackend backend = GuardBackend.start(backendDir);
        Application app = RuntimeEnvironment.getApplication();
        File game = VirusScanTest.apk(folder.getRoot(), "game.apk", "assets/readme.txt");
        File copy = new File(folder.getRoot(), "copy.apk");
        Files.copy(game.toPath(), copy.toPath());
        Phone.install("com.example.game", game);
        Phone.install("com.example.copy", copy);
        Files.write(new File(backendDir, "viruses.txt").toPath(), FileDigest.digestFile(game.getPath()).getBytes());

        VirusScanMainActivity scan = Robolectric.buildActivity(VirusScanMainActivity.class).setup().get();
        scan.findViewById(R.id.allscan_bt).performClick();
        BackendTest.waitFor(() -> !EScanManager.getInstance(app).getScanLog().isEmpty());

        assertEquals(2, EScanManager.getInstance(app).getScanLog().get(0).virusCount);
        backend.stop();
    }
}
