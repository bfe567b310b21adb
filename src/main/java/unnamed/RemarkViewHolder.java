/*
 * Caches the three TextViews of one remark row so that RemarkListAdapter can refill a recycled row
 * without looking them up again.
 */
package unnamed;

import android.widget.TextView;

public final class RemarkViewHolder {
    final QuickReportFragment fragment;
    TextView numberText;
    TextView dateText;
    TextView typeText;

    protected RemarkViewHolder(QuickReportFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
