/*
 * Caches a plugin row's views; the adapter fills only the icon and name.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class PluginItemHolder
{
    public ImageView iconView;
    public TextView nameView;
    public TextView apkNameView;
    public TextView packageNameView;
}
