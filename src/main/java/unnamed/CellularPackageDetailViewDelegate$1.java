package unnamed;

import android.app.Activity;

/** The plan detail's title bar: its back button closes the screen. */
public class CellularPackageDetailViewDelegate$1 extends ToolbarClickListener {
    private final Activity activity;

    public CellularPackageDetailViewDelegate$1(CellularPackageDetailViewDelegate delegate, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }
}
