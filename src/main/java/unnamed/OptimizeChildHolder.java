/*
 * Caches one child row's views so a recycled row skips repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class OptimizeChildHolder
{
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    CheckBox checkBox;
    View dividerView;
}
