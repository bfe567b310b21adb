package unnamed;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;

/** The call report screen's views: the number and one button for each kind of call. */
public class ReportCallDelegate extends ViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_report_call;
    }
}
