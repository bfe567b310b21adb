/*
 * Caches one tools row's icon, edit background, name and update views, kept as its tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    ImageView icon;
    ImageView editBackground;
    TextView nameText;
    TextView updateText;
    final ToolsAdapter adapter;

    ViewHolder(ToolsAdapter toolsAdapter) {
        this.adapter = toolsAdapter;
    }
}
