package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The com.soldabex.safe app's modules by name, each with its first screen; load registers, ready,
 * those whose screen the app holds.
 */
public final class ModuleLoader {
    private static final ModuleLoader INSTANCE = new ModuleLoader();
    private static final Map<String, String> SCREENS = new LinkedHashMap<String, String>();

    static {
        SCREENS.put("msg_center", "com.soldabex.safe.module.msgcenter.presenter.MessageCenterActivity");
        SCREENS.put("heart_connect", "com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity");
        SCREENS.put("report_quickly", "com.soldabex.safe.module.report.call.presenter.ReportCallActivity");
        SCREENS.put("optimizer", "com.soldabex.safe.module.optimize.presenter.OptimizeActivity");
        SCREENS.put("safe_scan", "com.soldabex.safe.module.callscan.presenter.ScanActivity");
    }

    public static ModuleLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        for (String name : SCREENS.keySet()) {
            if (screenOf(name) != null) {
                ModuleRegistry.getInstance().setState(name, 0);
            }
        }
        EventBus.getInstance().register(MessageCenterPushHandler.INSTANCE);
        EventBus.getInstance().register(MessageCenterPushHandler.NEWS_LISTENER);
        EventBus.getInstance().register(MessageCenterPushHandler.HOME_LISTENER);
    }

    /** The module's first screen; null when the app doesn't hold it. */
    public Class<?> screenOf(String name) {
        try {
            return SCREENS.containsKey(name) ? Class.forName(SCREENS.get(name)) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
