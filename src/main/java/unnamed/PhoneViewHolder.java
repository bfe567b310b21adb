/*
 * Holds one call-list row's views so PrivacyPhoneListAdapter looks them up once.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class PhoneViewHolder {
	ImageView stateView;
    TextView nameView;
    TextView dateView;
    TextView phoneNumberView;
    TextView supplierView;
    ImageView arrowView;
}
