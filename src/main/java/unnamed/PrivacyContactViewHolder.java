package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one contact row's icon, title, action and letter-header views.
 */
final class PrivacyContactViewHolder {
	ImageView imageView;
    TextView titleView;
    TextView actionView;
    TextView catalogView;
}
