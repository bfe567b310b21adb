/*
 * Holds the inflated main first view and a weak link to the activity that currently shows it. The
 * view is built from AppManager's context when AppManager.getFirstView first asks for it.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torrovik.mobileguard.R;

import java.lang.ref.WeakReference;

public final class FirstViewHolder {
    public View view;
    private WeakReference<FragmentActivity> activityRef;

    public final FragmentActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public final View findViewById(int id) {
        // Searches only inside the inflated view.
        return view.findViewById(id);
    }

    public final void setActivity(FragmentActivity fragmentActivity) {
        // Clears the old link before setting the new one; passing null only detaches.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (fragmentActivity != null) {
            activityRef = new WeakReference<FragmentActivity>(fragmentActivity);
        }
    }

    FirstViewHolder() {
        view = View.inflate(AppManager.getInstance().context, R.layout.activity_main_first_view, null);
    }


}
