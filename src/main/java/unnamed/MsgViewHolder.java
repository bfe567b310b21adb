/*
 * Holds one conversation row's photo, name, date and preview views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class MsgViewHolder {
	ImageView photoView;
    TextView nameView;
    TextView dateView;
    TextView contentView;
}
