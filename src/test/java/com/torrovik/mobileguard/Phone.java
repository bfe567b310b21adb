package com.torrovik.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Size;
import android.view.accessibility.AccessibilityEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import phone.SmsApp;
import phone.SystemProviders;
import unnamed.StorageInfo;

/**
 * The phone that Robolectric plays: gives its data and external storage a size, mounts the SD
 * card and counts traffic (Counters), as a real phone does, and gives it its SMS store, call log,
 * contacts and SMS app (stubs/phone). Robolectric reports 0 bytes for a path it was not told about,
 * and its data directory (/data) lies outside its sandbox, so StorageInfo is pointed at the app's
 * own data folder.
 */
final class Phone {
    /** The accessibility services that the user turned on, as the host has bound them. */
    private static final List<AccessibilityService> accessibilityServices = new ArrayList<AccessibilityService>();

    private Phone() {
    }

    static void setUp() throws Exception {
        File data = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();
        Field dataDir = StorageInfo.class.getDeclaredField("dataDir");
        dataDir.setAccessible(true);
        dataDir.set(StorageInfo.getInstance(), data);
        ShadowStatFs.registerStats(data, 4 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
        ShadowStatFs.registerStats(StorageInfo.getInstance().storageDir, 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Counters.byUid.clear();
        Counters.mobile[0] = 1024 * 1024;
        Counters.mobile[1] = 256 * 1024;
        phone.NetworkStatsService.register(RuntimeEnvironment.getApplication());
        for (String authority : new String[] {"sms", "call_log", "com.android.contacts"}) {
            Robolectric.setupContentProvider(SystemProviders.class, authority);
        }
        smsApp = SmsApp.install(RuntimeEnvironment.getApplication());
        services.clear();
        // The back camera with its flash, as Android's camera API plays it under Robolectric.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
        // Robolectric registers a manifest receiver with its actions alone, so one that takes only
        // the package broadcasts (with package: data) hears none: it gets its scheme, as on Android.
        for (var receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            android.content.IntentFilter filter = receiver.getIntentFilter();
            boolean packageOnly = filter.countActions() > 0 && filter.countDataSchemes() == 0;
            for (int i = 0; i < filter.countActions(); i++) {
                packageOnly &= filter.getAction(i).startsWith("android.intent.action.PACKAGE_");
            }
            if (packageOnly) {
                filter.addDataScheme("package");
            }
        }
    }

    /** The app's services that run, by class name. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

    /** The phone's SMS app. */
    static SmsApp smsApp;

    private static void phoneState(String state, String number) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", state).putExtra("incoming_number", number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU from the number, its text in UCS-2. */
    private static byte[] pdu(String number, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(number.length());
        pdu.write(0x81);
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[] {0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /**
     * The ordered broadcast SMS_RECEIVED with the SMS's PDU, which the phone sends to the apps'
     * receivers, by priority, once the SMS app has had the message; true when none aborted it.
     */
    static boolean smsBroadcast(String number, String text) {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] heardToTheEnd = {false};
        BroadcastReceiver last = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heardToTheEnd[0] = true;
            }
        };
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
        app.registerReceiver(last, filter);
        app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu(number, text)}), null);
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(last);
        return heardToTheEnd[0];
    }

    /** Runs while the phone rings, before the caller hangs up (e.g. lets time pass); may be null. */
    static Runnable whileRinging;

    /**
     * A call from the number rings, then the caller hangs up, and the phone logs it as missed;
     * true when the app ended it first.
     */
    static boolean call(String number) {
        TelecomManager telecom = (TelecomManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELECOM_SERVICE);
        shadowOf(telecom).setIsInCall(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        if (whileRinging != null) {
            whileRinging.run();
        }
        boolean ended = !telecom.isInCall();
        shadowOf(telecom).setIsInCall(false);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
        log(number, CallLog.Calls.MISSED_TYPE);
        return ended;
    }

    /**
     * A call from the number rings, is answered and lasts the given seconds, then the caller hangs
     * up, and the phone logs it as an incoming call.
     */
    static void answer(String number, int seconds) {
        TelecomManager telecom = (TelecomManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELECOM_SERVICE);
        shadowOf(telecom).setIsInCall(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(telecom).setIsInCall(false);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
        log(number, CallLog.Calls.INCOMING_TYPE);
    }

    private static void log(String number, int type) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.TYPE, type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts each service of the app that was asked for, as Android does: one instance of a
     * service gets each command until it stops itself. Returns the starts.
     */
    @SuppressWarnings("unchecked")
    static List<Intent> startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> starts = new ArrayList<Intent>();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() == null || !started.getComponent().getPackageName().equals(app.getPackageName())) {
                continue; // another app's, e.g. the SMS app (stubs/phone), which runs by itself
            }
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                if (service != null) {
                    service.destroy();
                }
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), started).create();
                services.put(name, service);
            }
            service.withIntent(started).startCommand(0, starts.size() + 1);
            starts.add(started);
        }
        return starts;
    }

    /** Adds a contact with one phone number. */
    static void addContact(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("data1", number);
        contact.put("sort_key_alt", name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
    }

    /** The app receives this many bytes over mobile data, as the phone's counters then show. */
    static void useMobileData(String packageName, long bytes) throws Exception {
        int uid = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0).uid;
        if (!Counters.byUid.containsKey(uid)) {
            Counters.byUid.put(uid, new long[2]);
        }
        Counters.byUid.get(uid)[0] += bytes;
        Counters.mobile[0] += bytes;
        phone.NetworkStatsService.use(uid, android.net.ConnectivityManager.TYPE_MOBILE, System.currentTimeMillis(), bytes);
    }

    /** Installs an app whose APK is the given file, as the package manager holds it after an install. */
    static void install(String packageName, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        info.applicationInfo.uid = 10001 + RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(0).size();
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName,
                RuntimeEnvironment.getApplication().getPackageManager().getDefaultActivityIcon());
    }

    /** The installed app asks for these permissions too (names after "android.permission."). */
    static void request(String packageName, String... permissions) throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        String[] requested = java.util.Arrays.copyOf(info.requestedPermissions, info.requestedPermissions.length + permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            requested[info.requestedPermissions.length + i] = "android.permission." + permissions[i];
        }
        info.requestedPermissions = requested;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The app uses the permission with this request id (the permission manager's index): the
     * system asks the security SDK (stubs/java/.../tmsecure) on a thread of its own, as a request
     * may wait for the user; the answer is 0 (let through) or 1 (refused).
     */
    static java.util.concurrent.FutureTask<Integer> usePermission(String packageName, int requestId) throws Exception {
        int uid = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0).uid;
        java.util.concurrent.FutureTask<Integer> answer = new java.util.concurrent.FutureTask<Integer>(() ->
                com.torrovik.mobileguard.tmsecure.common.ManagerCreator.getManager(
                        com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager.class).checkPermission(uid, requestId));
        new Thread(answer).start();
        return answer;
    }

    /**
     * The phone's traffic counters since boot, received and sent bytes, per app (uid) and over
     * mobile data; Robolectric's TrafficStats keeps none per app. The system has used some mobile
     * data since boot.
     */
    @Implements(TrafficStats.class)
    public static final class Counters extends ShadowTrafficStats {
        static final Map<Integer, long[]> byUid = new HashMap<Integer, long[]>();
        static final long[] mobile = new long[2];

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return byUid.containsKey(uid) ? byUid.get(uid)[0] : 0;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return byUid.containsKey(uid) ? byUid.get(uid)[1] : 0;
        }

        @Implementation
        protected static long getMobileRxBytes() {
            return mobile[0];
        }

        @Implementation
        protected static long getMobileTxBytes() {
            return mobile[1];
        }
    }

    /**
     * Turns on the app's accessibility services as the user does in the system settings: the
     * settings list them, and the host binds each one.
     */
    @SuppressWarnings("unchecked")
    static void enableAccessibility() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        accessibilityServices.clear();
        Intent bind = new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        List<String> names = new ArrayList<String>();
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(bind, 0)) {
            names.add(app.getPackageName() + "/" + info.serviceInfo.name);
        }
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, String.join(":", names));
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        for (String name : names) {
            Class<? extends AccessibilityService> cls = (Class<? extends AccessibilityService>) Class.forName(name.substring(name.indexOf('/') + 1));
            AccessibilityService service = Robolectric.buildService(cls).create().get();
            connected.invoke(service);
            accessibilityServices.add(service);
        }
    }

    /** The user opens an app: its window comes to the front, which the bound accessibility services hear. */
    static void toFront(String packageName) {
        // Its process is the first of the running ones, where the older program lock looks.
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(packageName, 0, new String[] {packageName});
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(front));
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        for (AccessibilityService service : accessibilityServices) {
            service.onAccessibilityEvent(event);
        }
    }
}
