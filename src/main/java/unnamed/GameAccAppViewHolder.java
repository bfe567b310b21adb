package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one game row, kept in the row's tag so GameAccAppAdapter avoids repeated
 * findViewById calls.
 */
final class GameAccAppViewHolder {
    TextView name;
    ImageView icon;
    View addButton;
    final GameAccAppAdapter adapter;

    GameAccAppViewHolder(final GameAccAppAdapter adapter) {
        this.adapter = adapter;
    }
}
