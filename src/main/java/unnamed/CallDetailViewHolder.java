/*
 * Holds one call-detail row's icon, date and duration views for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class CallDetailViewHolder {
	ImageView stateImage;
	TextView dateView;
	TextView durationView;
}
