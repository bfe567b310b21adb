package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The steps of the one-key check (PhonePhysicalActivity), each started by its event with true:
 * 0 the apps that may send SMS on their own (asking to send and to receive SMS), 1 the junk
 * files (the app's cache and the SD card's thumbnails), 2 the memory in use, 3 this boot's
 * mobile traffic. Each runs after the event, on the main thread, and posts its progress
 * ("physical_progress": type, percent), then its result ("physical_finish": type, result).
 */
public final class PhysicalChecker extends EventSubscriber {
    private static final String[] STEPS = {"antivirus_click", "check_optimize_start", "check_rom_start", "check_traffic_start"};
    private final int type;

    private PhysicalChecker(int type) {
        this.type = type;
    }

    public static void register() {
        for (int type = 0; type < STEPS.length; type++) {
            EventBus.getInstance().register(new PhysicalChecker(type));
        }
    }

    @Override
    public String getEventType() {
        return STEPS[type];
    }

    @Override
    public void onEvent(EventMessage message) {
        if (!(Boolean) message.getArgs()[0]) {
            return;
        }
        AppContext.appState.handler.post(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.appState.context;
                EventBus.getInstance().post(new EventMessage("physical_progress", type, 50));
                Object result = type == 0 ? riskyApps(context) : type == 1 ? junk(context) : type == 2 ? memory(context) : traffic(context);
                EventBus.getInstance().post(new EventMessage("physical_progress", type, 100));
                EventBus.getInstance().post(new EventMessage("physical_finish", type, result));
            }
        });
    }

    private static List<CleanItem> riskyApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<CleanItem> items = new ArrayList<CleanItem>();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            boolean system = info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            List<String> asked = info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
            if (!system && !info.packageName.equals(context.getPackageName())
                    && asked.contains(Manifest.permission.SEND_SMS) && asked.contains(Manifest.permission.RECEIVE_SMS)) {
                CharSequence label = info.applicationInfo == null ? info.packageName : info.applicationInfo.loadLabel(pm);
                items.add(new CleanItem(info.packageName, String.valueOf(label), "可能私自发送短信"));
            }
        }
        return items;
    }

    private static String junk(Context context) {
        long size = FileUtil.getSize(context.getCacheDir())
                + FileUtil.getSize(new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails"));
        return Formatter.formatFileSize(context, size);
    }

    private static String memory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem <= 0 ? "0%" : (info.totalMem - info.availMem) * 100 / info.totalMem + "%";
    }

    private static String traffic(Context context) {
        long bytes = Math.max(0, TrafficStats.getMobileRxBytes()) + Math.max(0, TrafficStats.getMobileTxBytes());
        return Formatter.formatFileSize(context, bytes);
    }
}
