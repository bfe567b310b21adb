package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;

import com.torrovik.mobileguard.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a list of running app processes. On API 20 and above it scans the numeric directories
 * under /proc and turns each readable AndroidAppProcess into a RunningAppProcessInfo. Below that
 * level it returns what ActivityManager reports.
 */
public final class RunningProcessUtils {
    private static List<AndroidAppProcess> listProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        // Only directories whose names parse as integers count as processes; for example,
        // /proc/1234 gives pid 1234, while /proc/self is skipped through the
        // NumberFormatException.
        for (File file : new File("/proc").listFiles()) {
            if (file.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    // This is not a process folder
                    continue;
                }
                // A pid has been found, create a new AndroidAppProcess for this pid
                try {
                    processes.add(new AndroidAppProcess(pid));
                } catch (ProcessReadException | IOException e) {
                    // Processes that cannot be read are left out
                }
            }
        }
        return processes;
    }

    public static List<RunningAppProcessInfo> getRunningAppProcesses2(final Context context) {
        List<RunningAppProcessInfo> runningAppProcessInfoList;

        // API 20 is the cutoff; on 19 and below the system list is returned as it is.
        if (Build.VERSION.SDK_INT >= 20) {
            final List<AndroidAppProcess> processes = listProcesses();
            runningAppProcessInfoList = new ArrayList<RunningAppProcessInfo>();
            for (final AndroidAppProcess process : processes) {
                // The package list is passed as null, so this branch gives callers no package
                // names; uid is set afterwards because the constructor has no uid parameter.
                final RunningAppProcessInfo runningAppProcessInfo = new RunningAppProcessInfo(
                        process.c, process.d, null);
                runningAppProcessInfo.uid = process.b;
                runningAppProcessInfoList.add(runningAppProcessInfo);
            }
        } else {
            runningAppProcessInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        }
        return runningAppProcessInfoList;
    }
}
