/*
 * Handles message 0 on the main looper, the signal that loading has finished. It shows the list,
 * copies the user and system counts into the adapter, sorts the entities when there are user apps,
 * marks one row to hide its divider, refreshes the adapter and hides the progress bar.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.Collections;

final class InstallAppHandler extends Handler {
    final InstallAppFragment fragment;

    public InstallAppHandler(InstallAppFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // entities is null before the view is built and may be null after the fragment's
                // fields are cleared, so the message is then dropped.
                if (fragment.entities != null) {
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.adapter.sysAppCount = fragment.systemAppCount;
                    fragment.adapter.userAppCount = fragment.userAppCount;

                    // With no user apps the sort and divider step are skipped, which also keeps
                    // index userAppCount - 1 from being -1.
                    if (fragment.userAppCount > 0) {
                        Collections.sort(fragment.entities, SoftEntityComparators.bySortKey);

                        // Index userAppCount - 1 is taken in the sorted list, e.g. with 5 user
                        // apps the entry at index 4 gets hideDivider.
                        int index = fragment.userAppCount - 1;
                        SoftEntity entity = fragment.entities.get(index);
                        entity.hideDivider = true;
                    }

                    fragment.adapter.notifyDataSetChanged();
                    fragment.progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }
}
