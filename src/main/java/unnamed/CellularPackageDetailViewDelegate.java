package unnamed;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;

/** The data plan's detail: the title bar and the list of the plan's items. */
public class CellularPackageDetailViewDelegate extends ViewDelegate {
    public CellularPackageDetailAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_cellular_package_detail;
    }
}
