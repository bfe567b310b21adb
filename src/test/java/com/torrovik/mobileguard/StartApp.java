package com.torrovik.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import backend.GuardBackend;

/**
 * Starts the app under Robolectric the way the launcher does (not part of the test run; see
 * README): the backend stand-in (its data in -Dbackend=DIR, default target/backend), the
 * Application and the services it starts, then the launcher activity or -Dactivity=NAME with
 * -Dextras=k=v,..., following each activity that the shown one starts. -Dclick=id,... clicks those
 * views on the way, paging through a ViewPager to find them, and shows the toast and dialog that a
 * click brings. Prints each screen's visible text and writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(new File(System.getProperty("backend", "target/backend")));
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        startServices(app);
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setClassName(app, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String[] clicks = System.getProperty("click", "").split(",");
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            show(activity.getWindow().getDecorView(), activity.getClass().getName(), new File(dir, screen + "-" + cls.getSimpleName() + ".png"));
            Intent next = shadowOf(app).getNextStartedActivity();
            for (int i = 0; next == null && i < clicks.length; i++) {
                if (click(activity, clicks[i].trim())) {
                    settle();
                    next = shadowOf(app).getNextStartedActivity();
                    if (ShadowToast.getTextOfLatestToast() != null) {
                        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    }
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        show(dialog.getWindow().getDecorView(), "dialog", new File(dir, screen + "-dialog.png"));
                    }
                }
            }
            startServices(app);
            intent = next;
        }
        settle();
        backend.stop();
    }

    /** Runs the main looper, also after answers from the network had time to arrive. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts each service of the app that was asked for, as Android does. */
    @SuppressWarnings("unchecked")
    private static void startServices(android.app.Application app) throws Exception {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("service: " + started.getComponent().getShortClassName() + " " + started.getAction());
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(cls, started).create().startCommand(0, 1);
        }
    }

    private static void show(View root, String title, File png) throws Exception {
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("=== " + title + " ===" + text);
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    private static boolean click(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            return false;
        }
        ViewPager pager = findPager(activity.getWindow().getDecorView());
        for (int page = 0; ; page++) {
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                System.out.println("click: " + idName);
                return view.performClick();
            }
            if (pager == null || pager.getAdapter() == null || page >= pager.getAdapter().getCount()) {
                return false;
            }
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
