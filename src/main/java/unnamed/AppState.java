package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.soldabex.safe.common.utils.Network;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/** The com.soldabex.safe app's context, main-thread handler and open screens. */
public final class AppState {
    public Context context;
    public Handler handler;
    public final Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();
    public Network.NetType netType;

    public void removeActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activityStack.iterator(); it.hasNext(); ) {
            Activity held = it.next().get();
            if (held == null || held == activity) {
                it.remove();
            }
        }
    }

    /** The screen on top. */
    public Activity topActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).get() != null) {
                return activityStack.get(i).get();
            }
        }
        return null;
    }

    /** The first start's data: the day the app began to guard the phone. */
    public void initAppData() {
        AppSettings.setFirstLaunchTime(System.currentTimeMillis());
        AppSettings.setDataReady();
    }

    public void initNetwork() {
        netType = Network.getNetType(context);
    }
}
