/*
 * Click handler for a row's add button that moves an app from the adapter's candidate list into
 * the accelerated set. It marks the entity, queues it on GameAccMainActivity.pendingApps, removes
 * the row, and switches to the empty view when no rows remain. It then saves the package through
 * the DAO and sends a broadcast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.plugin.gameacc.GameAccAddActivity;
import com.torrovik.mobileguard.plugin.gameacc.GameAccMainActivity;

final class GameAccAddClickListener implements View.OnClickListener {
    View itemView;
    SoftEntity entity;
    final GameAccAppAdapter adapter;

    public GameAccAddClickListener(final GameAccAppAdapter adapter, final View view, final SoftEntity entity) {
        this.adapter = adapter;
        this.itemView = view;
        this.entity = entity;
    }

    @Override
    public final void onClick(final View view) {
        // Because appSelected is set on the first tap, later taps on the same entity do nothing,
        // so each entity is queued and stored only once.
        if (!(this.entity.appSelected)) {
            GameAccAddActivity.shortcutCreated = true;
            this.entity.appSelected = true;
            GameAccMainActivity.pendingApps.add(this.entity);
            this.adapter.apps.remove(this.entity);
            this.adapter.notifyDataSetChanged();
            if (this.adapter.apps.size() == 0) {
                // The cast requires the adapter to have been built with a GameAccAddActivity as
                // its context.
                final GameAccAddActivity activity = (GameAccAddActivity) this.adapter.context;
                activity.listView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
            this.adapter.dao.addPackage(this.entity);
            this.adapter.context.sendBroadcast(new Intent("com.mobileguard.game.accelerate.provider"));
        }
    }
}
