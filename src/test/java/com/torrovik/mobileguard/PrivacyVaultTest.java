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
import android.widget.GridView;
import android.widget.ListView;

import com.torrovik.mobileguard.privacy.PrivacyCatchPhotoActivity;
import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;
import com.torrovik.mobileguard.privacy.PrivacyShowPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The older privacy space's photo vault. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyVaultTest {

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
}
