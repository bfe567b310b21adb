package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached icon and name views for one shortcut row, kept in the row's tag by
 * GameAccShortcutAdapter.
 */
final class GameAccShortcutViewHolder {
    ImageView icon;
    TextView name;
    final GameAccShortcutAdapter adapter;

    GameAccShortcutViewHolder(final GameAccShortcutAdapter adapter) {
        this.adapter = adapter;
    }
}
