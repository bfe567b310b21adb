package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Runs shell commands as root through the device's "su". Without root, or when su refuses,
 * commands fail.
 */
public final class RootShell {
    private static RootShell instance;

    /**
     * Where rooted Android devices keep su. Only these are tried, never a "su" found on the PATH.
     */
    private static final String[] SU_PATHS = {
        "/system/xbin/su", "/system/bin/su", "/sbin/su", "/su/bin/su", "/debug_ramdisk/su", "/vendor/bin/su"
    };

    private RootShell() {
    }

    public static synchronized RootShell getInstance(Context context) {
        if (instance == null) {
            instance = new RootShell();
        }
        return instance;
    }

    /**
     * Runs command in a su shell and waits at most timeoutMillis. The command's standard output is
     * appended to output when it is not null. True only when su ran the command and it exited
     * with 0 in time; a command still running at the timeout is killed.
     */
    public boolean runSu(String command, final StringBuilder output, long timeoutMillis) {
        Process process = null;
        try {
            String su = findSu();
            if (su == null) {
                return false;
            }
            process = Runtime.getRuntime().exec(su);
            final Process shell = process;
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(shell.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            if (output != null) {
                                output.append(line).append('\n');
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            reader.start();
            OutputStream stdin = process.getOutputStream();
            stdin.write((command + "\nexit\n").getBytes());
            stdin.flush();
            stdin.close();
            if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                return false;
            }
            reader.join(1000);
            return process.exitValue() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Path of the su binary, or null when the device has none.
     */
    public static String findSu() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return path;
            }
        }
        return null;
    }
}
