package com.torrovik.mobileguard;

import static com.torrovik.mobileguard.ProgramLockTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.plugin.PluginDownloadService;
import com.torrovik.mobileguard.privacy.PrivacyCatchPhotoActivity;
import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;
import com.torrovik.mobileguard.privacy.PrivacyShowPhotoActivity;
import com.torrovik.plugin.dynamicload.DLProxyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.GuardBackend;
import unnamed.PluginManagerHolder;

/** The older privacy space's photo vault; the privacy room's vault app, a downloaded plug-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyVaultTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static int inGallery(File photo) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data = ?", new String[] {photo.getPath()}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void aPhotoPutInTheVaultIsHiddenFromTheGalleryAndRestoredOnRelease() throws Exception {
        Phone.setUp();
        MediaStoreOnPhone media = MediaStoreOnPhone.register();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg");
        photo.getParentFile().mkdirs();
        byte[] bytes = "a holiday picture, not for others".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        media.add("images", photo);

        Robolectric.buildActivity(PrivacyMenuActivity.class).setup().get().findViewById(R.id.ll_privacy_picture).performClick();
        ActivityController<PrivacyShowPhotoActivity> show = next(PrivacyShowPhotoActivity.class);
        show.get().findViewById(R.id.showphoto_bottom_btn).performClick();
        Intent pick = shadowOf(show.get()).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PrivacyCatchPhotoActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.photo_lv);
        BackendTest.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.getAdapter().getView(0, null, list).performClick();
        picker.findViewById(R.id.cathphoto_bottom_btn).performClick();
        shadowOf(show.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        BackendTest.waitFor(() -> show.get().fileItems.size() == 1 && !show.get().encrypting);

        assertFalse(photo.exists());
        assertEquals(0, inGallery(photo));
        byte[] hidden = Files.readAllBytes(new File(show.get().fileItems.get(0).encryptedPath).toPath());
        assertFalse(new String(hidden, StandardCharsets.ISO_8859_1).contains("holiday"));

        GridView grid = (GridView) show.get().findViewById(R.id.gv_showphoto);
        grid.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_middle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(bytes, Files.readAllBytes(photo.toPath()));
        assertEquals(1, inGallery(photo));
        assertTrue(show.get().fileItems.isEmpty());
    }

    @Test
    public void aRoomEntryOpensItsScreenOfTheDownloadedVaultApp() throws Exception {
        Phone.setUp();
        File apk = new File(folder.getRoot(), "files/plugins/filemanager.apk");
        apk.getParentFile().mkdirs();
        Files.copy(new File("target/privacyroom.apk").toPath(), apk.toPath());
        Files.write(new File(folder.getRoot(), "plugins.json").toPath(), ("{\"plugins\": [{\"appName\": \"文件管理\", \"packageName\": \"com.torrovik.privacyroom\", \"version\": \"1.0\", \"versionCode\": 1,"
                + " \"md5\": \"" + PluginListTest.md5(apk) + "\", \"size\": 0, \"path\": \"plugins/filemanager.apk\", \"logoPath\": \"\", \"msg\": \"\", \"updateMsg\": \"\"}]}").getBytes(StandardCharsets.UTF_8));
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        Robolectric.buildService(CommonService.class, BackendTest.started(CommonService.class)).create();
        BackendTest.waitFor(() -> PluginManagerHolder.getInstance().findByLabel("文件管理") != null);

        Activity room = Robolectric.buildActivity(PrivacyMainActivity.class).setup().get();
        room.findViewById(R.id.ll_privacy_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Robolectric.buildService(PluginDownloadService.class, BackendTest.started(PluginDownloadService.class)).create().startCommand(0, 1);
        BackendTest.waitFor(() -> PluginManagerHolder.getInstance().findByLabel("文件管理").isEnabled());
        room.findViewById(R.id.ll_privacy_file).performClick();

        ViewGroup screen = (ViewGroup) next(DLProxyActivity.class).get().findViewById(android.R.id.content);
        assertEquals("ShowEncodeFileActivity", ((TextView) screen.getChildAt(0)).getText().toString());
        backend.stop();
    }
}
