package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.plugin.PluginDownloadService;
import com.torrovik.plugin.dynamicload.DLProxyActivity;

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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import backend.GuardBackend;
import unnamed.PluginItem;
import unnamed.PluginManagerHolder;

/**
 * The plugin list on the home screen's "More" tab: the built-in plugins and the one that the
 * backend offers, which downloads, loads from its APK and opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The backend offers the test plugin APK (target/plugin.apk) under this MD5. */
    static GuardBackend offer(File dir, String md5) throws Exception {
        File apk = new File(dir, "files/plugins/notes.apk");
        apk.getParentFile().mkdirs();
        Files.copy(new File("target/plugin.apk").toPath(), apk.toPath());
        Files.write(new File(dir, "plugins.json").toPath(), ("{\"plugins\": [{\"appName\": \"Notes\", \"packageName\": \"com.example.plugin\","
                + " \"version\": \"1.0\", \"versionCode\": 1, \"md5\": \"" + md5 + "\", \"size\": " + apk.length() + ","
                + " \"path\": \"plugins/notes.apk\", \"logoPath\": \"plugins/notes.png\", \"msg\": \"\", \"updateMsg\": \"\"}]}").getBytes());
        GuardBackend backend = GuardBackend.start(dir);
        // The app's service asks for the plugin list when it starts.
        Robolectric.buildService(CommonService.class, BackendTest.started(CommonService.class)).create();
        BackendTest.waitFor(() -> PluginManagerHolder.getInstance().findByLabel("Notes") != null);
        return backend;
    }

    /** Taps the row of the "Add plugins" list with this label. */
    static void tap(Activity home, String label) throws Exception {
        Thread.sleep(600);
        ListView list = (ListView) home.findViewById(R.id.add_plugin_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((PluginItem) list.getAdapter().getItem(i)).getLabel())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /** Taps the plugin's row, agrees to download it and lets the download run. */
    static void download(Activity home, String label) throws Exception {
        tap(home, label);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Robolectric.buildService(PluginDownloadService.class, BackendTest.started(PluginDownloadService.class)).create().startCommand(0, 1);
    }

    static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static List<CharSequence> labels(ListView list) {
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((PluginItem) list.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    @Test
    public void theListShowsTheBuiltInsAndTheOfferedPluginWhichDownloadsLoadsAndOpens() throws Exception {
        Phone.setUp();
        GuardBackend backend = offer(folder.getRoot(), md5(new File("target/plugin.apk")));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_more_function).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[手电筒, 来电闪光, 游戏加速]", labels((ListView) home.findViewById(R.id.tools_listview)).toString());
        assertTrue(labels((ListView) home.findViewById(R.id.add_plugin_listview)).contains("Notes"));

        download(home, "Notes");
        PluginItem notes = PluginManagerHolder.getInstance().findByLabel("Notes");
        BackendTest.waitFor(() -> notes.isEnabled());
        assertEquals("插件加载成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(PluginManagerHolder.getInstance().getEnabledPlugins().contains(notes));

        // The plugin's screen, made by the APK's classes from its own resources.
        tap(home, "Notes");
        DLProxyActivity screen = ProgramLockTest.next(DLProxyActivity.class).get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        assertEquals("Hello from the Notes plugin", ((TextView) content.getChildAt(0)).getText().toString());
        backend.stop();
    }
}
