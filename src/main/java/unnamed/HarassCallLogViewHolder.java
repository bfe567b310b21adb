package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one intercepted-call row of HarassCallLogAdapter, kept as the row's tag.
 */
final class HarassCallLogViewHolder {
    final HarassCallLogAdapter adapter;
    LinearLayout rootLayout;
    TextView dateView;
    TextView numberView;
    ImageView pointView;
    TextView reasonView;
    LinearLayout hideLayout;
    LinearLayout whitelistLayout;
    LinearLayout blacklistLayout;
    LinearLayout callLayout;
    LinearLayout replyLayout;
    LinearLayout deleteLayout;

    HarassCallLogViewHolder(HarassCallLogAdapter adapter) {
        this.adapter = adapter;
    }
}
