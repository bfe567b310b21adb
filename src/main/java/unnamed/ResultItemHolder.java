/*
 * Holds one antivirus row's icon, name and state views so recycled rows skip lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ResultItemHolder {
	ImageView iconView;
	TextView nameView;
	ImageView stateIcon;
}
