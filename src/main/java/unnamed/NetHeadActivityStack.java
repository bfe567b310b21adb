package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the network interception setup, kept so that its last step closes them all.
 */
public final class NetHeadActivityStack {
    private static final NetHeadActivityStack instance = new NetHeadActivityStack();
    public final List<Activity> activities = new ArrayList<Activity>();

    public static NetHeadActivityStack getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }
}
