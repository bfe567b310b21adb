package com.torrovik.mobileguard;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The check after an uninstall: the app's folder that the cleanup rules name is offered for deletion. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverCheckTest {

    @Test
    public void uninstallOffersToDeleteTheLeftoverFolderOfTheApp() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        File leftover = JunkCleanTest.file(new File(Environment.getExternalStorageDirectory(), "GoneApp"), "save.dat", 300);
        SQLiteDatabase rules = JunkCleanTest.rules();
        rules.execSQL("INSERT INTO _software (_path, _package, _name) VALUES (?, ?, ?)", new Object[] {
                JunkCleanTest.encoded("GoneApp".getBytes(), "CIPHER_SEED_PLACEHOLDER"), JunkCleanTest.encoded("com.example.gone".getBytes(), "CIPHER_SEED_PLACEHOLDER"),
                JunkCleanTest.encoded("Gone".getBytes(), "CIPHER_SEED_PLACEHOLDER")});
        rules.close();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        BackendTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_left).performClick();

        assertFalse(leftover.getParentFile().exists());
    }
}
