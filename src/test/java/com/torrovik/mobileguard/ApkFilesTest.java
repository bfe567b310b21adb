package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.controller.SoftWareManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The software manager's tab of APK files on the SD card: found, handed to the installer, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ApkFilesTest {

    @Test
    public void apkFilesOnTheCardAreListedAndTheChosenOneIsInstalledOrDeleted() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        File card = Environment.getExternalStorageDirectory();
        // The APK that the build made of this app stands for a downloaded one.
        File built = new File("target/resources.ap_");
        File top = new File(card, "guard.apk");
        Files.copy(built.toPath(), top.toPath());
        File downloaded = new File(card, "Download/guard-1.0.3.apk");
        downloaded.getParentFile().mkdirs();
        Files.copy(built.toPath(), downloaded.toPath());
        Files.write(new File(card, "Download/broken.apk").toPath(), new byte[] {1, 2, 3});

        SoftWareManagerActivity manager = Robolectric.buildActivity(SoftWareManagerActivity.class).setup().get();
        manager.findViewById(R.id.softapk).performClick();
        View progress = manager.findViewById(R.id.soft_manager_apk_progress_bar);
        BackendTest.waitFor(() -> progress.getVisibility() == View.GONE);
        ListView list = (ListView) manager.findViewById(R.id.applist);
        assertEquals(2, list.getAdapter().getCount());
        SoftEntity first = (SoftEntity) list.getAdapter().getItem(0);
        assertEquals(top.getAbsolutePath(), first.appPath);
        assertEquals("com.torrovik.mobileguard", first.packageName);
        assertEquals(built.length(), first.softSize);
        assertEquals(downloaded.getAbsolutePath(), ((SoftEntity) list.getAdapter().getItem(1)).appPath);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Delete (1)", ((Button) manager.findViewById(R.id.unbtn)).getText().toString());
        manager.findViewById(R.id.inbtn).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(downloaded), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        manager.findViewById(R.id.unbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Button delete = (Button) manager.findViewById(R.id.unbtn);
        BackendTest.waitFor(() -> delete.getText().toString().equals("Delete (0)"));
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(downloaded.exists());
        assertTrue(top.exists());
    }
}
