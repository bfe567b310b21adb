package com.torrovik.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldabex.safe.SafeRunner;
import com.torrovik.mobileguard.components.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import backend.GuardBackend;

/**
 * Starts the app under Robolectric the way the launcher does (not part of the test run; see
 * README), with -Dapp=safe the com.soldabex.safe program: the backend stand-in (its data in -Dbackend=DIR, default target/backend), the
 * Application and the services it starts, then the launcher activity or -Dactivity=NAME with
 * -Dextras=k=v,... (v as Class{field:value;...} an object), following each activity that the shown one starts. -Dapps=package=apk,... are
 * apps on the phone, -Dnumber=... its own number (and a SIM), -Dcontacts=name=number,... its contacts; -Dinstall=package=apk,... are
 * installed while the first screen shows, with the broadcast that Android sends then;
 * -Dsdcard=file,... copies files, and the files of folders, onto the SD card, the media among a
 * folder's files into the media store; -Ddata=DIR copies DIR's files (databases/, shared_prefs/)
 * into the app's data folder before the Application starts, as an older version left them. -Dclick=...
 * clicks in turn, on a screen that starts nothing by itself: a view by id name (paging through a
 * ViewPager to find it; id#n for its n-th child, a list's n-th row, of a view in each row the n-th row's), else a shown text (a list
 * row is clicked as a row); "id=text" types into a field (or the one inside it) and presses the keyboard's done key,
 * or on a pattern view draws the cells numbered 1 to 9 row by row (as "id=1235");
 * "back" presses Back; "accessibility" turns on the app's accessibility services as the user does
 * in the system settings; "open:package" brings that app to the front; "shortcut:label" taps the
 * app's shortcut with that label on the home screen; "call:number" rings the
 * phone until the caller hangs up ("call:number=seconds" that long), showing the windows that the
 * app puts over the call, "answer:number" rings it, answers and lets the caller hang up after 5 s,
 * "sms:number=text" sends the phone an SMS, which the SMS app takes (the app's filter asked), then
 * the ordered broadcast SMS_RECEIVED brings to the app's receivers; "swipe:text" swipes the list row that shows the text to
 * the left and taps the button that comes out; "minute" lets a
 * minute pass, in which each app of -Dtraffic=package=bytes,... receives that much mobile data;
 * "boot" restarts the phone; "network" connects it again (the app hears the change); "home" shows the home screen with what the app puts over it, and
 * the next click comes back to the app; "notification" pulls down the status bar and shows the
 * app's notification, "notification:id" clicks that view of it. While the app puts a window over
 * the whole screen (the anti-theft lock), the clicks go to it. Screens pause and stop behind the
 * one shown, and a screen that closes hands its result to the one below, as Android does. It
 * shows the screen, toast and dialog that a click brings: each screen's visible text is printed and
 * a PNG of it written under target/screens/.
 */
@RunWith(SafeRunner.Chosen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    private static int shots;

    @Test
    public void start() throws Exception {
        String older = System.getProperty("data", "");
        // The Application starts at the first getApplication (LazyApplication), in Phone.setUp:
        // the older files are in place before, in the data folder that Robolectric makes for the
        // package (each program's Application class sits in its package).
        Path data = RuntimeEnvironment.getTempDirectory().createIfNotExists(
                RuntimeEnvironment.getConfiguredApplicationClass().getPackage().getName() + "-dataDir");
        for (Path file : older.isEmpty() ? new ArrayList<Path>() : Files.walk(Paths.get(older)).filter(Files::isRegularFile).toList()) {
            Path to = data.resolve(Paths.get(older).relativize(file));
            Files.createDirectories(to.getParent());
            Files.copy(file, to);
        }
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
        if (!System.getProperty("number", "").isEmpty()) {
            shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setLine1Number(System.getProperty("number"));
            shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimSerialNumber("8986" + System.getProperty("number")); // its SIM
        }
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
            int brace = extra[1].indexOf('{');
            if (brace > 0 && extra[1].endsWith("}")) {
                intent.putExtra(extra[0], (java.io.Serializable) object(app, extra[1].substring(0, brace),
                        extra[1].substring(brace + 1, extra[1].length() - 1)));
            } else {
                intent.putExtra(extra[0], extra[1]);
            }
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
            Screen shown = open(intent, screens.peek());
            while (!screens.isEmpty() && screens.peek().activity.isFinishing()) {
                // As Android does: a screen that finished as it started this one is gone, not below
                // it, and hands its result to the one that asked for it.
                Screen gone = screens.pop();
                if (gone.requestCode >= 0 && !screens.isEmpty()) {
                    shadowOf(screens.peek().activity).receiveResult(gone.intent, shadowOf(gone.activity).getResultCode(),
                            shadowOf(gone.activity).getResultIntent());
                }
                gone.controller.destroy();
            }
            screens.push(shown);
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
                    if (dialogOf(screens.peek().activity) != null) {
                        show(dialogOf(screens.peek().activity).getWindow().getDecorView(), "dialog");
                    }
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
                } else if (click.startsWith("notification")) {
                    notification(app, click.substring(Math.min(click.length(), 13)));
                    settle();
                    startServices(app);
                } else if (click.startsWith("shortcut:")) {
                    for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
                        if (click.substring(9).equals(String.valueOf(shortcut.getShortLabel()))) {
                            System.out.println("home screen shortcut: " + shortcut.getShortLabel());
                            app.startActivity(new Intent(shortcut.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                } else if (click.startsWith("use:")) {
                    String[] use = click.substring(4).split("=");
                    java.util.concurrent.FutureTask<Integer> answer = Phone.usePermission(use[0], Integer.parseInt(use[1]));
                    Thread.sleep(300);
                    if (answer.isDone()) {
                        System.out.println(use[0] + " uses permission " + use[1] + ": " + (answer.get() == 0 ? "let through" : "refused"));
                    }
                } else if (click.startsWith("call:") || click.startsWith("answer:") || click.startsWith("sms:")) {
                    String number = click.substring(click.indexOf(':') + 1).split("=")[0];
                    if (click.startsWith("call:")) {
                        int seconds = click.contains("=") ? Integer.parseInt(click.substring(click.indexOf('=') + 1)) : 0;
                        Phone.whileRinging = () -> ringing(app, seconds);
                        System.out.println("call from " + number + ": " + (Phone.call(number) ? "ended by the app" : "rang until the caller hung up"));
                    } else if (click.startsWith("answer:")) {
                        Phone.answer(number, 5);
                        System.out.println("call from " + number + ": answered, the caller hung up after 5 s");
                    } else {
                        String text = click.substring(click.indexOf('=') + 1);
                        String inbox = Phone.smsApp.receive(number, text) ? "in the inbox" : "intercepted";
                        System.out.println("SMS from " + number + ": " + inbox + (Phone.smsBroadcast(number, text) ? "" : ", its broadcast stopped by the app"));
                    }
                    startServices(app);
                } else if (click.startsWith("swipe:")) {
                    if (!swipe(activity, click.substring(6))) {
                        System.out.println("not shown: " + click);
                        continue;
                    }
                } else if (!phone(app, click) && !click(activity, click) && !(settled() && click(activity, click))) {
                    System.out.println("not shown: " + click);
                    continue;
                }
                startServices(app);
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
                View cover = cover(app);
                if (cover != null) {
                    show(cover, "window");
                } else if (dialog != null) {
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
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Dialog dialog = dialogOf(screen.activity);
        if (dialog != null) {
            show(dialog.getWindow().getDecorView(), "dialog");
        }
        return screen;
    }

    /**
     * What the phone does for "minute" (a minute passes, in which each app of -Dtraffic=package=bytes,...
     * receives that much over mobile data), "boot" (it has started up again) and "home" (the home
     * screen with the app's floats over it); false for a click.
     */
    private static boolean phone(android.app.Application app, String click) throws Exception {
        if (click.equals("home")) {
            System.out.println("home");
            PhoneLauncher.toFront(PhoneLauncher.PACKAGE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            windows(app);
            PhoneLauncher.toFront(app.getPackageName());
            return true;
        }
        if (!click.equals("minute") && !click.equals("boot") && !click.equals("network")) {
            return false;
        }
        System.out.println(click);
        startServices(app);
        settle();
        if (click.equals("boot")) {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        }
        if (click.equals("network")) {
            app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            settle();
        }
        for (String[] used : click.equals("minute") ? pairs("traffic") : new ArrayList<String[]>()) {
            Phone.useMobileData(used[0], Long.parseLong(used[1]));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(click.equals("minute") ? 1 : 0));
        return true;
    }

    /**
     * The phone rings for the given seconds (the app times a ring by the real clock); the windows
     * that the app shows over other apps then are shown.
     */
    private static void ringing(android.app.Application app, int seconds) {
        try {
            for (int tenths = 0; tenths < seconds * 10; tenths++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            windows(app);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the windows that the app puts over other apps (not the hidden 1-pixel one). */
    private static void windows(android.app.Application app) throws Exception {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (params.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW && params.width != 1) {
                show(window, "window");
            }
        }
    }

    /**
     * Pulls down the status bar: shows the app's notifications that have a view of their own, and
     * clicks the view with this id name in them (none for "").
     */
    private static void notification(android.app.Application app, String idName) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.contentView != null) {
                View view = notification.contentView.apply(app, new FrameLayout(app));
                view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                show(view, "notification");
                View shortcut = view.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
                if (shortcut != null) {
                    clicked("notification:" + idName, shortcut.performClick());
                }
            }
        }
    }

    /** An object extra, given as Class{field:value;...}: a new one with those fields set. */
    private static Object object(android.content.Context app, String name, String fields) throws Exception {
        Object object = Class.forName(name.startsWith(".") ? app.getPackageName() + name : name).getDeclaredConstructor().newInstance();
        for (String field : fields.split(";")) {
            int colon = field.indexOf(':');
            java.lang.reflect.Field target = object.getClass().getDeclaredField(field.substring(0, colon));
            target.setAccessible(true);
            String value = field.substring(colon + 1);
            target.set(object, target.getType() == int.class ? Integer.valueOf(value) : target.getType() == long.class ? Long.valueOf(value) : value);
        }
        return object;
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

    /** Starts each service of the app that was asked for, as Android does; true when there was one. */
    private static boolean startServices(android.app.Application app) throws Exception {
        boolean any = false;
        for (Intent started : Phone.startServices()) {
            System.out.println("service: " + started.getComponent().getShortClassName() + " " + started.getAction());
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

    /**
     * The activity that the app started last, or null; a system screen (e.g. the uninstaller) or
     * another app's screen is only printed.
     */
    private static Intent nextStarted(android.app.Application app) {
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && (started.getComponent() == null || !started.getComponent().getPackageName().equals(app.getPackageName()))) {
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
    /** The dialog that the activity, or a page that it hosts, shows, or null. */
    private static Dialog dialogOf(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog == null || !dialog.isShowing() ? null : dialog.getContext();
        while (context instanceof ContextWrapper && context != activity
                && !(context instanceof Activity && ((Activity) context).getParent() == activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity || context instanceof Activity ? dialog : null;
    }

    /** The window that the app puts over the whole screen, taking the taps and keys (the anti-theft lock), or null. */
    private static View cover(android.app.Application app) {
        View cover = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (params.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW && params.width == ViewGroup.LayoutParams.MATCH_PARENT
                    && params.height == ViewGroup.LayoutParams.MATCH_PARENT && (params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                cover = window;
            }
        }
        return cover;
    }

    /** Clicks or types on the window over the screen, else on the dialog that shows, else on the activity. */
    private static boolean click(Activity activity, String idName) {
        Dialog dialog = dialogOf(activity);
        View cover = cover(activity.getApplication());
        View root = cover != null ? cover
                : dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        int eq = idName.indexOf('=');
        if (eq > 0) {
            View field = byId(root, activity.getResources().getIdentifier(idName.substring(0, eq), "id", activity.getPackageName()));
            if (field instanceof LockPatternView && field.isShown()) {
                System.out.println("draw: " + idName);
                draw((LockPatternView) field, idName.substring(eq + 1));
                return true;
            }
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
            android.widget.ListPopupWindow popup = shadowOf(activity.getApplication()).getLatestListPopupWindow();
            for (int row = 0; view == null && popup != null && popup.isShowing() && row < popup.getListView().getCount(); row++) {
                if (idName.equals(String.valueOf(popup.getListView().getItemAtPosition(row)))) {
                    return clicked(idName, popup.performItemClick(row)); // a row of the list that drops down
                }
            }
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.isClickable()) {
                    return clicked(idName, at.performClick() || at instanceof Checkable); // a radio button has no click listener of its own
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
            View view = byId(root, id);
            if (view != null && parts.length > 1 && !(view instanceof ViewGroup)) {
                view = byId(root, id, new int[] {Integer.parseInt(parts[1])}); // id#n of a view in each row: the n-th row's
            } else if (view != null && parts.length > 1) {
                View child = ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1]));
                if (view instanceof AdapterView && child != null && child.isShown() && child.isClickable()) {
                    return clicked(idName, child.performClick()); // a row that takes its own taps, e.g. a check box
                }
                if (view instanceof AdapterView && child != null && child.isShown()) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    int position = list.getPositionForView(child);
                    return clicked(idName, list.performItemClick(child, position, list.getItemIdAtPosition(position)));
                }
                view = child;
            }
            if (view != null && view.isShown() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent(); // id#n of a list: its n-th row
                int position = list.getPositionForView(view);
                return clicked(idName, list.performItemClick(view, position, list.getItemIdAtPosition(position)));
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

    /**
     * Swipes the list row that shows this text to the left, as a finger does, and taps the button
     * that comes out at its right end.
     */
    private static boolean swipe(Activity activity, String text) {
        View row = findText(activity.getWindow().getDecorView(), text);
        while (row != null && !(row.getParent() instanceof AdapterView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            return false;
        }
        View list = (View) row.getParent();
        float x = row.getRight() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x - step * (x / 10), y);
        }
        touch(list, MotionEvent.ACTION_UP, 0, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        System.out.println("swipe: " + text);
        return true;
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a pattern with a finger on the cells, numbered 1 to 9 row by row, as in "1235". */
    static void draw(LockPatternView view, String cells) {
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            float x = (view.getWidth() - 3 * size) / 2 + size * (cell % 3 + 0.5f);
            float y = (view.getHeight() - 3 * size) / 2 + size * (cell / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** The view with this id, also inside the pages that an activity hosts (findViewById stops at their roots). */
    private static View byId(View view, int id) {
        return byId(view, id, new int[] {0});
    }

    /** The view with this id after skip[0] others with it. */
    private static View byId(View view, int id, int[] skip) {
        if (view.getId() == id && skip[0]-- == 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byId(((ViewGroup) view).getChildAt(i), id, skip);
            if (found != null) {
                return found;
            }
        }
        return null;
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
