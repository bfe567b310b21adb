package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.deskfloating.FlowFloatingView;
import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;

/**
 * Main-thread handler of the application. It runs the startup steps that touch views.
 */
public class AppHandler extends Handler {
    /**
     * Creates the traffic float for the settings screen and shows each desktop float that is
     * enabled in the settings.
     */
    public static final int MSG_SHOW_FLOATING = 1;

    private final SecurityApplication application;

    public AppHandler(SecurityApplication application) {
        super(Looper.getMainLooper());
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_FLOATING) {
            AppConfig config = AppConfig.getInstance();
            application.flowFloatingView = FlowFloatingView.getInstance(application);
            if (config.isDeskTrafficEnabled()) {
                application.flowFloatingView.show();
            }
            if (config.isDeskMemoryEnabled()) {
                SecurityApplication.setMemoryFloatingView(application,
                        MemoryFloatingView.getInstance(application)).show();
            }
        }
    }
}
