package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the network interception setup, kept so that its last step closes them all.
 */
public final class fs {
    private static final fs instance = new fs();
    public final List<Activity> a = new ArrayList<Activity>();

    public static fs a() {
        return instance;
    }

    public void a(Activity activity) {
        a.add(activity);
    }
}
