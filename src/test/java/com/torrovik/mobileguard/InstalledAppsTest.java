package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.controller.AppInfoActivity;
import com.torrovik.mobileguard.module.softwaremanager.controller.SoftWareManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.GuardBackend;

/** The software manager's tab of installed apps, the info screen of a chosen one and its uninstall. */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An installed app with this label whose APK has the given size. */
    private File install(String packageName, String label, boolean system, int size) throws Exception {
        File apk = folder.newFile(packageName + ".apk");
        Files.write(apk.toPath(), new byte[size]);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return apk;
    }

    /** Each row's header (where one starts a section) and app name, top to bottom. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView header = (TextView) row.findViewById(R.id.tv_header);
            if (header != null) {
                rows.add(header.getText().toString());
            }
            rows.add(((TextView) row.findViewById(R.id.soft_manager_app_name_tv)).getText().toString());
        }
        return rows;
    }

    /** A finger's tap on the view, which a view that takes no clicks ignores. */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appsAreListedUserAppsFirstByNameAndTheChosenOneIsShownAndHandedToTheUninstaller() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.newFolder("backend"));
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.a", "Zeta", false, 300);
        install("com.example.b", "Maps", true, 400);
        File alpha = install("com.example.c", "Alpha", false, 2048);
        install("com.example.d", "Calendar", true, 500);

        SoftWareManagerActivity manager = Robolectric.buildActivity(SoftWareManagerActivity.class).setup().get();
        View progress = manager.findViewById(R.id.soft_manager_app_progress_bar);
        BackendTest.waitFor(() -> progress.getVisibility() == View.GONE);
        ListView list = (ListView) manager.findViewById(R.id.list_show_install);
        // The phone's own SMS app (stubs/phone) is one of its system apps.
        assertEquals(List.of("用户安装(2)", "Alpha", "Zeta", "系统预装(3)", "Calendar", "Maps", "SMS"), rows(list));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent shown = shadowOf(app).getNextStartedActivity();
        SoftEntity entity = (SoftEntity) shown.getSerializableExtra("app");
        assertEquals("com.example.c", entity.packageName);
        assertEquals(2048, entity.softSize);
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, shown).setup().get();
        View loading = info.findViewById(R.id.app_detail_loading_progress_dialog_llyt);
        BackendTest.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals("Size: " + Formatter.formatFileSize(app, alpha.length()),
                ((TextView) info.findViewById(R.id.app_detail_app_size_tv)).getText().toString());
        // Both tabs take a tap once the details have come.
        tap(info.findViewById(R.id.privacy_detail_tab_llyt));
        assertEquals(1, ((ViewPager) info.findViewById(R.id.soft_manager_app_detail_vp)).getCurrentItem());
        tap(info.findViewById(R.id.app_detail_tab_llyt));
        assertEquals(0, ((ViewPager) info.findViewById(R.id.soft_manager_app_detail_vp)).getCurrentItem());

        info.findViewById(R.id.btn_left).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.c"), uninstall.getData());
        // The system removes the app and tells so; the list follows.
        shadowOf(app.getPackageManager()).deletePackage("com.example.c");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.c")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("用户安装(1)", "Zeta", "系统预装(3)", "Calendar", "Maps", "SMS"), rows(list));
        backend.stop();
    }

    @Test
    public void aSystemAppIsNotHandedToTheUninstaller() throws Exception {
        Phone.setUp();
        install("com.example.b", "Maps", true, 400);
        SoftWareManagerActivity manager = Robolectric.buildActivity(SoftWareManagerActivity.class).setup().get();
        View progress = manager.findViewById(R.id.soft_manager_app_progress_bar);
        BackendTest.waitFor(() -> progress.getVisibility() == View.GONE);
        ListView list = (ListView) manager.findViewById(R.id.list_show_install);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.btn_left).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
