/*
 * Connects the software manager entry on the app's first view to its click listener. Only
 * bindViews does work; register and unregister do nothing. bindViews must run after AppManager's
 * first view exists, because it looks the layout up there.
 */
package unnamed;

import android.widget.LinearLayout;

import com.torrovik.mobileguard.R;

public final class SoftManagerEntry implements ModuleLifecycle {
    
    LinearLayout entryLayout;

    @Override
    public final void bindViews() {
        entryLayout = (LinearLayout) AppManager.getInstance().getFirstView().findViewById(
                R.id.ll_softer_manager);
        entryLayout.setOnClickListener(new SoftManagerEntryClickListener(this));
    }

    @Override
    public final void register() {
    }

    @Override
    public final void unregister() {
    }
}
