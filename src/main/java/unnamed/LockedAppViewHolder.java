/*
 * Keeps one locked-app row's icon and name views, stored as that row's tag for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class LockedAppViewHolder {
    ImageView icon;
    TextView name;
}
