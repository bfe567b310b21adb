// Stand-in for the outside library android-processes (jaredrummler), class AndroidAppProcess:
// an app process read from /proc/<pid>. Field names are the ones the calling code uses
// (c = process name, d = pid, b = uid).
package com.torrovik.mobileguard.processes.models;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import unnamed.ProcessReadException;

public class AndroidAppProcess {
    /** First uid given to apps (android.os.Process.FIRST_APPLICATION_UID). */
    private static final int FIRST_APPLICATION_UID = 10000;

    public final String c;
    public final int d;
    public final int b;

    public AndroidAppProcess(int pid) throws IOException, ProcessReadException {
        d = pid;
        c = readCmdline(pid);
        b = readUid(pid);
        if (c.length() == 0 || c.startsWith("/") || b < FIRST_APPLICATION_UID) {
            throw new ProcessReadException("not an app process: " + pid);
        }
    }

    private static String readCmdline(int pid) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
        try {
            String line = reader.readLine();
            if (line == null) {
                return "";
            }
            int end = line.indexOf('\0');
            return (end >= 0 ? line.substring(0, end) : line).trim();
        } finally {
            reader.close();
        }
    }

    private static int readUid(int pid) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
            return -1;
        } finally {
            reader.close();
        }
    }
}
