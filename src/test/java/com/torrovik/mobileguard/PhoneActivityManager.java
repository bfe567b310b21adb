package com.torrovik.mobileguard;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The phone's activity manager (robolectric.properties): Robolectric's, plus the memory of a
 * process, which it does not report: the private memory that Linux gives the pid (RssAnon in
 * /proc/pid/status), as the system does; and the memory free for apps and in all (MemAvailable,
 * MemTotal in /proc/meminfo), where Robolectric reports none free.
 */
@Implements(ActivityManager.class)
public class PhoneActivityManager extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            try {
                for (String line : Files.readAllLines(Paths.get("/proc/" + pids[i] + "/status"))) {
                    if (line.startsWith("RssAnon:")) {
                        infos[i].otherPrivateDirty = Integer.parseInt(line.replaceAll("\\D", ""));
                    }
                }
            } catch (Exception gone) {
                // the process has ended: no memory
            }
        }
        return infos;
    }

    @Implementation(minSdk = 34, methodName = "getMemoryInfo")
    @Override
    protected void getMemoryInfoU(ActivityManager.MemoryInfo info) {
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
                if (line.startsWith("MemAvailable:")) {
                    info.availMem = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
                } else if (line.startsWith("MemTotal:")) {
                    info.totalMem = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
