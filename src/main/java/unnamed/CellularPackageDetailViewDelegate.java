package unnamed;

import android.app.Activity;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;

/** The data plan's detail: the title bar and the list of the plan's items. */
public class CellularPackageDetailViewDelegate extends ViewDelegate {
    public CellularPackageDetailAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_cellular_package_detail;
    }

    /** The plan detail's title bar: its back button closes the screen. */
    public static final class TitleClickListener extends ToolbarClickListener {
        private final Activity activity;

        public TitleClickListener(CellularPackageDetailViewDelegate delegate, Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onBackClick() {
            activity.finish();
        }
    }
}
