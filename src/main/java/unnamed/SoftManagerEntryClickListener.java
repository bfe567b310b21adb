/*
 * Handles a tap on the software manager entry. It adds one to the "app_manager" open count in the
 * stats store, then opens SoftWareManagerActivity from the first view's activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.module.softwaremanager.controller.SoftWareManagerActivity;

final class SoftManagerEntryClickListener implements View.OnClickListener {
    final SoftManagerEntry owner;

    SoftManagerEntryClickListener(SoftManagerEntry softManagerEntry) {
        this.owner = softManagerEntry;
    }

    @Override
    public final void onClick(View view) {
        // Count how often the app manager is opened
        StatsReporter.getInstance(AppManager.getInstance().context);
        // Reads the current value, which is 0 if it is missing, and writes it back plus one; the
        // count is stored even when no activity is available below.
        StatsReporter.store.putInt2("app_manager",
                StatsReporter.store.getInt("app_manager", 0) + 1);
        Activity activity = AppManager.getInstance().getFirstView().getActivity();
        // The first view may have no activity, for example while it is detached; in that case the
        // tap is counted but nothing is opened.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, SoftWareManagerActivity.class);
            activity.startActivity(intent);
        }
    }
}
