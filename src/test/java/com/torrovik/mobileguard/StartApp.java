package com.torrovik.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import backend.GuardBackend;

/**
 * Starts the app under Robolectric the way the launcher does (not part of the test run; see
 * README): the backend stand-in (its data in -Dbackend=DIR, default target/backend), the
 * Application and the services it starts, then the launcher activity or -Dactivity=NAME with
 * -Dextras=k=v,..., following each activity that the shown one starts. -Dapps=package=apk,... are
 * apps on the phone; -Dinstall=package=apk,... are installed while the first screen shows, with the
 * broadcast that Android sends then; -Dsdcard=file,... are copied onto the SD card. -Dclick=... clicks
 * in turn, on a screen that starts nothing by itself: a view by id name (in the dialog shown, else
 * paging through a ViewPager to find it; id#n for its n-th child), else a
 * shown text (a list row is clicked as a row), or "back" to the screen below; it shows the screen,
 * toast and dialog that a click brings. Prints each screen's visible text and writes a PNG of it
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static int shots;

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
        for (String[] extra : pairs("extras")) {
            intent.putExtra(extra[0], extra[1]);
        }
        for (String[] installed : pairs("apps")) {
            Phone.install(installed[0], new File(installed[1]));
        }
        for (String file : System.getProperty("sdcard", "").split(",")) {
            if (!file.isEmpty()) {
                Files.copy(new File(file).toPath(), new File(Environment.getExternalStorageDirectory(), new File(file).getName()).toPath());
            }
        }
        String[] clicks = System.getProperty("click", "").split(",");
        int clicked = 0;
        Deque<Activity> screens = new ArrayDeque<Activity>();
        for (int screen = 1; intent != null && screen <= 20; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, parceled(intent)).setup().get();
            screens.push(activity);
            settle();
            show(activity.getWindow().getDecorView(), activity.getClass().getName());
            if (screen == 1 && !pairs("install").isEmpty()) {
                for (String[] installed : pairs("install")) {
                    Phone.install(installed[0], new File(installed[1]));
                    System.out.println("installed: " + installed[0]);
                    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + installed[0])));
                }
                settle();
                startServices(app);
                settle();
            }
            intent = nextStarted(app);
            while (intent == null && clicked < clicks.length) {
                String click = clicks[clicked++].trim();
                if (click.equals("back") && screens.size() > 1) {
                    System.out.println("back");
                    screens.pop().finish();
                    activity = screens.peek();
                    settle();
                    show(activity.getWindow().getDecorView(), activity.getClass().getName());
                } else if (click(activity, click)) {
                    settle();
                    intent = nextStarted(app);
                    if (ShadowToast.getTextOfLatestToast() != null) {
                        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                        ShadowToast.reset();
                    }
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        show(dialog.getWindow().getDecorView(), "dialog");
                    } else if (intent == null) {
                        show(activity.getWindow().getDecorView(), activity.getClass().getName());
                    }
                } else if (!click.isEmpty()) {
                    System.out.println("not shown: " + click);
                }
            }
            startServices(app);
        }
        settle();
        backend.stop();
    }

    /** The name=value pairs of a property, as in -Dextras=key=value,other=value. */
    private static List<String[]> pairs(String property) {
        List<String[]> pairs = new ArrayList<String[]>();
        for (String pair : System.getProperty(property, "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pairs.add(new String[] {pair.substring(0, eq), pair.substring(eq + 1)});
            }
        }
        return pairs;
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

    /** A copy through a Parcel, as Android hands an intent to the activity it starts. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The activity that the app started last, or null; a system screen (e.g. the uninstaller) is only printed. */
    private static Intent nextStarted(android.app.Application app) {
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            System.out.println("started: " + started);
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    private static void show(View root, String title) throws Exception {
        File png = new File("target/screens", ++shots + "-" + title.substring(title.lastIndexOf('.') + 1) + ".png");
        png.getParentFile().mkdirs();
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

    /**
     * Clicks the shown view with this id name; with "#n" after it, that view's n-th child; or else
     * the shown view with this text, as the list row that holds it where it has no click of its own.
     */
    private static boolean click(Activity activity, String idName) {
        String[] parts = idName.split("#");
        int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
        if (id == 0) {
            View view = findText(activity.getWindow().getDecorView(), idName);
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.isClickable()) {
                    System.out.println("click: " + idName);
                    return at.performClick();
                }
                if (at.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) at.getParent();
                    int position = list.getPositionForView(at);
                    System.out.println("click: " + idName);
                    return list.performItemClick(at, position, list.getItemIdAtPosition(position));
                }
            }
            return false;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (shown != null) {
            System.out.println("click: " + idName);
            shown.performClick();
            return true;
        }
        ViewPager pager = findPager(activity.getWindow().getDecorView());
        for (int page = 0; ; page++) {
            View view = activity.findViewById(id);
            if (view != null && parts.length > 1) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1]));
            }
            if (view != null && view.isShown()) {
                System.out.println("click: " + idName);
                view.performClick(); // false for a check box, which has no click listener of its own
                return true;
            }
            if (pager == null || pager.getAdapter() == null || page >= pager.getAdapter().getCount()) {
                return false;
            }
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
