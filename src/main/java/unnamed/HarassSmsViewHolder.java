package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one intercepted-SMS row of HarassSmsAdapter, kept as the row's tag.
 */
final class HarassSmsViewHolder {
    final HarassSmsAdapter adapter;
    LinearLayout rootLayout;
    TextView numberView;
    ImageView pointView;
    TextView contentView;
    TextView dateView;
    LinearLayout hideLayout;
    LinearLayout whitelistLayout;
    LinearLayout blacklistLayout;
    LinearLayout callLayout;
    LinearLayout replyLayout;
    LinearLayout recoveryLayout;
    LinearLayout deleteLayout;

    HarassSmsViewHolder(HarassSmsAdapter adapter) {
        this.adapter = adapter;
    }
}
