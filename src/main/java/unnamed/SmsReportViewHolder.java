/*
 * Holds the three text views of one SMS report row so the adapter can rebind them without looking
 * them up again, plus the owning fragment.
 */
package unnamed;

import android.widget.TextView;

public final class SmsReportViewHolder {
    TextView numberView;
    TextView dateView;
    TextView contentView;
    final QuickReportFragment owner;

    protected SmsReportViewHolder(QuickReportFragment owner) {
        this.owner = owner;
    }
}
