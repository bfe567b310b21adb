package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.module.optimize.controller.OptimizeRubbishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.CleanGroup;
import unnamed.FileInfo;

/** The junk clean, from the home screen's entry: its scan over the SD card and the clean of what is ticked. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /** A column value as the cleanup-rule database stores it, through the app's own cipher. */
    static String encoded(byte[] value, String seed) throws Exception {
        Method pack = Class.forName("unnamed.StringCipher").getDeclaredMethod("unpackString", byte[].class, String.class);
        pack.setAccessible(true);
        return (String) pack.invoke(null, value, seed);
    }

    /** The shipped rule database, copied where the app opens it, open for the test to add rules. */
    static SQLiteDatabase rules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File db = new File(app.getFilesDir().getParent(), "databases/optimize.db");
        db.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("optimizedb")) {
            Files.copy(in, db.toPath());
        }
        return SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** The items of the shown group of this type, by the path that the list shows. */
    static List<String> shown(ExpandableListAdapter adapter, int type) {
        List<String> paths = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((CleanGroup) adapter.getGroup(g)).type == type) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    paths.add(((FileInfo) adapter.getChild(g, c)).path);
                }
            }
        }
        return paths;
    }

    @Test
    public void scanFindsTheJunkOnTheCardAndTheCleanRemovesWhatIsTicked() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        File sd = Environment.getExternalStorageDirectory();
        String seed = "CIPHER_SEED_PLACEHOLDER";
        SQLiteDatabase rules = rules();
        // leftovers of an app that is gone
        File leftover = file(new File(sd, "GoneApp"), "save.dat", 300);
        rules.execSQL("INSERT INTO _software (_path, _package, _name) VALUES (?, ?, ?)", new Object[] {
                encoded("GoneApp".getBytes(), seed), encoded("com.example.gone".getBytes(), seed), encoded("Gone".getBytes(), seed)});
        // an ad folder, its rule under its own seed
        File ad = file(new File(sd, "AdCache"), "banner.jpg", 200);
        rules.execSQL("INSERT INTO _ad (_seed, _name, _path) VALUES (?, ?, ?)", new Object[] {
                encoded("s1".getBytes(), "AD_DB_KEY_PLACEHOLDER"), encoded("Ads".getBytes(), "s1"), encoded("AdCache".getBytes(), "s1")});
        // the cache of an installed app, in its folder that the rules name
        File cache = file(new File(sd, "GameCache"), "tile.bin", 400);
        rules.execSQL("INSERT INTO _cache (_package, _name, _path) VALUES (?, ?, ?)", new Object[] {
                encoded(MessageDigest.getInstance("MD5").digest(("com.example.game" + "zz").getBytes()), seed),
                encoded("Game".getBytes(), seed), encoded(cache.getParent().getBytes(), seed)});
        rules.close();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = "com.example.game";
        game.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).addPackage(game, new PackageStats("com.example.game"));
        // a broken package file, an empty file and an empty folder
        File broken = file(new File(sd, "Download"), "broken.apk", 100);
        File empty = file(sd, "empty.txt", 0);
        File emptyDir = new File(sd, "EmptyDir");
        emptyDir.mkdirs();
        File kept = file(sd, "notes.txt", 50);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.optimize).performClick();
        OptimizeRubbishActivity junk = Robolectric.buildActivity(OptimizeRubbishActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ExpandableListView list = (ExpandableListView) junk.findViewById(R.id.op_expandableListView);
        TextView button = (TextView) junk.findViewById(R.id.op_bottom_btn);
        BackendTest.waitFor(() -> button.getText().toString().equals("一键清理"));
        ExpandableListAdapter groups = list.getExpandableListAdapter();

        assertEquals(List.of("Game"), shown(groups, 0));
        assertEquals(List.of("Gone"), shown(groups, 1));
        assertEquals(List.of("Ads"), shown(groups, 2));
        assertEquals(List.of("EmptyDir", "empty.txt"), shown(groups, 5).stream().sorted().toList());
        assertEquals(List.of(broken.getPath()), shown(groups, 6));
        assertEquals("共发现1000B", ((TextView) junk.findViewById(R.id.op_progress_tv)).getText().toString());

        // untick the empty folder, then clean
        int emptyGroup = 0;
        while (((CleanGroup) groups.getGroup(emptyGroup)).type != 5) {
            emptyGroup++;
        }
        list.expandGroup(emptyGroup);
        int row = shown(groups, 5).indexOf("EmptyDir");
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(emptyGroup, row));
        list.performItemClick(null, flat, groups.getChildId(emptyGroup, row));
        button.performClick();
        BackendTest.waitFor(() -> ((TextView) junk.findViewById(R.id.op_progress_tv)).getText().toString().equals("清理完成"));

        for (File gone : new File[] {leftover, ad, cache, broken, empty}) {
            assertFalse(gone.getPath(), gone.exists());
        }
        assertTrue(emptyDir.exists());
        assertTrue(kept.exists());
        assertTrue(new File(sd, "Download").exists());
    }
}
