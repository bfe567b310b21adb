package com.torrovik.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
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
 * apps on the phone, -Dcontacts=name=number,... its contacts; -Dinstall=package=apk,... are
 * installed while the first screen shows, with the broadcast that Android sends then;
 * -Dsdcard=file,... copies files, and the files of folders, onto the SD card, the media among a
 * folder's files into the media store. -Dclick=...
 * clicks in turn, on a screen that starts nothing by itself: a view by id name (paging through a
 * ViewPager to find it; id#n for its n-th child), else a shown text (a list row is clicked as a
 * row); "id=text" types into a field (or the one inside it) and presses the keyboard's done key;
 * "back" presses Back; "accessibility" turns on the app's accessibility services as the user does
 * in the system settings; "open:package" brings that app to the front; "call:number" rings the
 * phone until the caller hangs up, "sms:number=text" sends the phone an SMS; "minute" lets a
 * minute pass, in which each app of -Dtraffic=package=bytes,... receives that much mobile data;
 * "boot" restarts the phone. Screens pause and stop behind the one shown, and a screen that closes
 * hands its result to the one below, as Android does. It shows the screen, toast and dialog that a
 * click brings: each screen's visible text is printed and a PNG of it written under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static int shots;

    @Test
    public void start() throws Exception {
        Phone.setUp();
        MediaStoreOnPhone media = MediaStoreOnPhone.register();
        File card = android.os.Environment.getExternalStorageDirectory();
        for (String entry : System.getProperty("sdcard", "").split(",")) {
            File from = new File(entry);
            if (from.isDirectory()) {
                media.copy(from, card);
            } else if (from.isFile()) {
                Files.copy(from.toPath(), new File(card, from.getName()).toPath());
            }
        }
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
        for (String[] asked : pairs("permissions")) {
            Phone.request(asked[0], asked[1].split("\\+"));
        }
        for (String[] contact : pairs("contacts")) {
            Phone.addContact(contact[0], contact[1]);
        }
        String[] clicks = System.getProperty("click", "").split(",");
        int clicked = 0;
        int opened = 0;
        Deque<Screen> screens = new ArrayDeque<Screen>();
        while (intent != null && opened++ < 20) {
            screens.push(open(intent, screens.peek()));
            if (opened == 1 && !pairs("install").isEmpty()) {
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
            while (intent == null && (clicked < clicks.length || screens.peek().activity.isFinishing())) {
                Activity activity = screens.peek().activity;
                if (activity.isFinishing() && screens.size() > 1) {
                    // As Android does: the screen below comes back and gets the result it asked for.
                    Screen closed = screens.pop();
                    closed.controller.pause();
                    if (closed.requestCode >= 0) {
                        shadowOf(screens.peek().activity).receiveResult(closed.intent, shadowOf(activity).getResultCode(),
                                shadowOf(activity).getResultIntent());
                    }
                    screens.peek().controller.restart().resume();
                    closed.controller.stop().destroy();
                    settle();
                    show(screens.peek().activity.getWindow().getDecorView(), screens.peek().activity.getClass().getName());
                    intent = nextStarted(app);
                    continue;
                } else if (activity.isFinishing()) {
                    break;
                }
                String click = clicks[clicked++].trim();
                if (click.isEmpty()) {
                    continue;
                } else if (click.equals("back")) {
                    System.out.println("back");
                    activity.onBackPressed();
                    settle();
                    continue;
                } else if (click.equals("accessibility")) {
                    System.out.println("accessibility: on");
                    Phone.enableAccessibility();
                } else if (click.startsWith("open:")) {
                    System.out.println("open: " + click.substring(5));
                    Phone.toFront(click.substring(5));
                } else if (click.startsWith("use:")) {
                    String[] use = click.substring(4).split("=");
                    java.util.concurrent.FutureTask<Integer> answer = Phone.usePermission(use[0], Integer.parseInt(use[1]));
                    Thread.sleep(300);
                    if (answer.isDone()) {
                        System.out.println(use[0] + " uses permission " + use[1] + ": " + (answer.get() == 0 ? "let through" : "refused"));
                    }
                } else if (click.startsWith("call:") || click.startsWith("sms:")) {
                    String number = click.substring(click.indexOf(':') + 1).split("=")[0];
                    if (click.startsWith("call:")) {
                        System.out.println("call from " + number + ": " + (Phone.call(number) ? "ended by the app" : "rang until the caller hung up"));
                    } else {
                        String text = click.substring(click.indexOf('=') + 1);
                        System.out.println("SMS from " + number + ": " + (Phone.smsApp.receive(number, text) ? "in the inbox" : "intercepted"));
                    }
                    startServices(app);
                } else if (!phone(app, click) && !click(activity, click) && !(settled() && click(activity, click))) {
                    System.out.println("not shown: " + click);
                    continue;
                }
                settle();
                if (startServices(app)) {
                    settle();
                }
                intent = nextStarted(app);
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    ShadowToast.reset();
                }
                Dialog dialog = dialogOf(activity);
                if (dialog != null) {
                    show(dialog.getWindow().getDecorView(), "dialog");
                } else if (intent == null && !activity.isFinishing()) {
                    show(activity.getWindow().getDecorView(), activity.getClass().getName());
                }
            }
            startServices(app);
        }
        settle();
        backend.stop();
    }

    /** A shown activity, the intent that started it and the request code of its result, if asked for. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode = -1;
    }

    /**
     * Starts the activity as Android would, from the one shown (null for the first): that one is
     * paused and stopped behind it. Shows the new screen and the dialog it opens with.
     */
    private static Screen open(Intent intent, Screen from) throws Exception {
        Screen screen = new Screen();
        screen.intent = intent;
        if (from != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(from.activity).getNextStartedActivityForResult();
            screen.requestCode = forResult != null && forResult.intent.filterEquals(intent) ? forResult.requestCode : -1;
            from.controller.pause();
        }
        ShadowDialog.reset();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screen.controller = Robolectric.buildActivity(cls, parceled(intent)).setup();
        screen.activity = screen.controller.get();
        if (from != null) {
            from.controller.stop();
        }
        settle();
        show(screen.activity.getWindow().getDecorView(), screen.activity.getClass().getName());
        Dialog dialog = dialogOf(screen.activity);
        if (dialog != null) {
            show(dialog.getWindow().getDecorView(), "dialog");
        }
        return screen;
    }

    /**
     * What the phone does for "minute" (a minute passes, in which each app of -Dtraffic=package=bytes,...
     * receives that much over mobile data) and "boot" (it has started up again); false for a click.
     */
    private static boolean phone(android.app.Application app, String click) throws Exception {
        if (!click.equals("minute") && !click.equals("boot")) {
            return false;
        }
        System.out.println(click);
        startServices(app);
        settle();
        if (click.equals("boot")) {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        }
        for (String[] used : click.equals("minute") ? pairs("traffic") : new ArrayList<String[]>()) {
            Phone.useMobileData(used[0], Long.parseLong(used[1]));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(click.equals("minute") ? 1 : 0));
        return true;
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

    /** Starts each service of the app that was asked for, as Android does; false when none was. */
    @SuppressWarnings("unchecked")
    private static boolean startServices(android.app.Application app) throws Exception {
        boolean any = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() == null || !started.getComponent().getPackageName().equals(app.getPackageName())) {
                continue; // another app's, e.g. the SMS app (stubs/phone), which runs by itself
            }
            System.out.println("service: " + started.getComponent().getShortClassName() + " " + started.getAction());
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(cls, started).create().startCommand(0, 1);
            any = true;
        }
        return any;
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
    /** The dialog that the activity shows, or null. */
    private static Dialog dialogOf(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog == null || !dialog.isShowing() ? null : dialog.getContext();
        while (context instanceof ContextWrapper && context != activity) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity ? dialog : null;
    }

    /** Clicks or types on the dialog that shows, else on the activity. */
    private static boolean click(Activity activity, String idName) {
        Dialog dialog = dialogOf(activity);
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        int eq = idName.indexOf('=');
        if (eq > 0) {
            View field = root.findViewById(activity.getResources().getIdentifier(idName.substring(0, eq), "id", activity.getPackageName()));
            EditText edit = field instanceof EditText ? (EditText) field : findEdit(field);
            if (edit == null || !edit.isShown()) {
                return false;
            }
            System.out.println("type: " + idName);
            edit.setText(idName.substring(eq + 1));
            edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            return true;
        }
        String[] parts = idName.split("#");
        int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
        if (id == 0) {
            View view = findText(root, idName);
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.isClickable()) {
                    return clicked(idName, at.performClick());
                }
                if (at.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) at.getParent();
                    int position = list.getPositionForView(at);
                    return clicked(idName, list.performItemClick(at, position, list.getItemIdAtPosition(position)));
                }
            }
            return false;
        }
        ViewPager pager = findPager(root);
        for (int page = 0; ; page++) {
            View view = root.findViewById(id);
            if (view != null && parts.length > 1) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1]));
            }
            if (view != null && view.isShown()) {
                view.performClick(); // false for a check box, which has no click listener of its own
                return clicked(idName, true);
            }
            if (pager == null || pager.getAdapter() == null || page >= pager.getAdapter().getCount()) {
                return false;
            }
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean clicked(String name, boolean handled) {
        System.out.println((handled ? "click: " : "nothing to click: ") + name);
        return handled;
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

    private static EditText findEdit(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child : findEdit(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Settles once more, for a view that may still be loading. */
    private static boolean settled() throws InterruptedException {
        settle();
        return true;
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
