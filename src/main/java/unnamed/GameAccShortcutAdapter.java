package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.plugin.gameacc.GameAccShortcutActivity;

/**
 * Adapter over the app list held by GameAccShortcutActivity. It reads the list through the static
 * getApps on every call and shows one icon and name per row, with a GameAccShortcutViewHolder kept
 * in the view tag.
 */
public final class GameAccShortcutAdapter extends BaseAdapter {
    final GameAccShortcutActivity activity;

    GameAccShortcutAdapter(final GameAccShortcutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // There is no null check here, so the apps list must be set before the adapter is
        // attached, which GameAccShortcutLoadTask does.
        return GameAccShortcutActivity.getApps(this.activity).size();
    }

    @Override
    public final Object getItem(final int position) {
        return GameAccShortcutActivity.getApps(this.activity).get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        GameAccShortcutViewHolder gameAccShortcutViewHolder;
        if (convertView == null) {
            convertView = View.inflate(this.activity, R.layout.layout_game_acc_shortcut, null);
            final GameAccShortcutViewHolder viewHolder = new GameAccShortcutViewHolder(this);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.game_acc_app_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.game_acc_app_name);
            convertView.setTag(viewHolder);
            gameAccShortcutViewHolder = viewHolder;
        }
        else {
            gameAccShortcutViewHolder = (GameAccShortcutViewHolder)convertView.getTag();
        }
        final SoftEntity softEntity = (SoftEntity)GameAccShortcutActivity.getApps(this.activity).get(position);
        // Null is passed on when the bitmap isn't cached, which clears any image left on a
        // recycled row.
        gameAccShortcutViewHolder.icon.setImageBitmap(ImageCache.loadBitmap(softEntity.iconKey));
        // Shorten long names to eight characters plus an ellipsis
        if (softEntity.appName.length() > 8) {
            // This overwrites the entity's own appName, so the shortening stays: a 12-character
            // name becomes its first 8 characters plus one ellipsis character, 9 in all, and later
            // binds leave it as it is.
            softEntity.appName = softEntity.appName.substring(0, 8) + "\u2026";
        }
        gameAccShortcutViewHolder.name.setText(softEntity.appName);
        return convertView;
    }
}
