// Stand-in for the phone's root shell (su) and the firewall (iptables) that it drives, which this
// machine lacks: it plays a rooted phone that grants su, runs nothing, and records each command
// that it was asked for (commands, oldest first; each is also printed as "su: ...").
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class RootShell {
    private static RootShell instance;

    /**
     * The commands asked for, one entry a runSu call, oldest first.
     */
    public static final List<String> commands = new ArrayList<String>();

    private RootShell() {
    }

    public static synchronized RootShell getInstance(Context context) {
        if (instance == null) {
            instance = new RootShell();
        }
        return instance;
    }

    /**
     * Records the command and answers as su does when the command ran and exited with 0.
     */
    public boolean runSu(String command, StringBuilder output, long timeoutMillis) {
        synchronized (commands) {
            commands.add(command);
        }
        System.out.println("su: " + command.trim().replace("\n", "\nsu: "));
        return true;
    }

    /**
     * Where the phone keeps su.
     */
    public static String findSu() {
        return "/system/xbin/su";
    }
}
