package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the per-app network switches as iptables rules (needs root): apps whose Wi-Fi or mobile
 * switch is off get their traffic on that kind of interface rejected.
 */
public final class TrafficRuleUpdater {
    private static final String CHAIN = "mobileguard";
    private static final String[] WIFI_INTERFACES = {"wlan+", "eth+", "tiwlan+"};
    private static final String[] MOBILE_INTERFACES = {"rmnet+", "rmnet_data+", "ccmni+", "pdp+", "ppp+", "uwbr+", "wimax+", "vsnet+"};

    /**
     * Rebuilds the rules from the stored switches of every app that requests INTERNET. With async
     * the work runs on a worker thread.
     */
    public static void update(final Context context, boolean async) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TrafficRecordManager records = TrafficRecordManager.getInstance(context);
                List<Integer> wifiUids = new ArrayList<Integer>();
                List<Integer> gprsUids = new ArrayList<Integer>();
                for (CodeCount app : PackageUidHelper.getAppsRequestingPermission(context, "android.permission.INTERNET")) {
                    if (!records.isWifiEnabled(app.text)) {
                        wifiUids.add(app.number);
                    }
                    if (!records.isGprsEnabled(app.text)) {
                        gprsUids.add(app.number);
                    }
                }
                update(context, wifiUids, gprsUids);
            }
        };
        if (async) {
            new Thread(task).start();
        } else {
            task.run();
        }
    }

    /**
     * Replaces all rules: the uids in wifiUids lose Wi-Fi, those in gprsUids lose mobile data.
     * Returns false when the rules could not be applied (for example without root).
     */
    public static boolean update(Context context, List<Integer> wifiUids, List<Integer> gprsUids) {
        StringBuilder script = new StringBuilder();
        script.append("iptables -N ").append(CHAIN).append(" 2>/dev/null\n");
        script.append("iptables -F ").append(CHAIN).append('\n');
        script.append("iptables -C OUTPUT -j ").append(CHAIN).append(" 2>/dev/null || iptables -A OUTPUT -j ").append(CHAIN).append('\n');
        appendRejects(script, wifiUids, WIFI_INTERFACES);
        appendRejects(script, gprsUids, MOBILE_INTERFACES);
        return RootShell.getInstance(context).runSu(script.toString(), null, 20000);
    }

    private static void appendRejects(StringBuilder script, List<Integer> uids, String[] interfaces) {
        for (Integer uid : uids) {
            for (String iface : interfaces) {
                script.append("iptables -A ").append(CHAIN).append(" -o ").append(iface)
                        .append(" -m owner --uid-owner ").append(uid).append(" -j REJECT\n");
            }
        }
    }
}
