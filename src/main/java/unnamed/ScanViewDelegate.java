package unnamed;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;

/** The call scan's views while it scans: the moving wave and the stop button. */
public class ScanViewDelegate extends ViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_scan;
    }
}
