package com.torrovik.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's home screen app (robolectric.properties): Robolectric's package manager knows no
 * launcher, so this one answers the home intent with the phone's launcher; Home brings the
 * launcher to the front, as the running processes then show, and an app's screen brings that app.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class PhoneLauncher extends ShadowApplicationPackageManager {
    static final String PACKAGE = "com.android.launcher3";

    @Implementation
    @Override
    protected List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        List<ResolveInfo> found = new ArrayList<ResolveInfo>(super.queryIntentActivities(intent, flags));
        if (intent.hasCategory(Intent.CATEGORY_HOME)) {
            ResolveInfo home = new ResolveInfo();
            home.activityInfo = new ActivityInfo();
            home.activityInfo.packageName = PACKAGE;
            home.activityInfo.name = PACKAGE + ".Launcher";
            found.add(home);
        }
        return found;
    }

    /** The process of this package comes to the front, before the others that run. */
    static void toFront(String packageName) {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        processes.add(new ActivityManager.RunningAppProcessInfo(packageName, 1000, new String[] {packageName}));
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (!process.processName.equals(packageName)) {
                processes.add(process);
            }
        }
        shadowOf(manager).setProcesses(processes);
    }
}
