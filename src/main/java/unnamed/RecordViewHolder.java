package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a record row's child views so recycled rows skip findViewById.
 */
final class RecordViewHolder {
    ImageView iconView;
    TextView phoneNumberText;
    TextView timeText;
}
