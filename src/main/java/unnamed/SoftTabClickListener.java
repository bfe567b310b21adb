package unnamed;

import android.view.View;

import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagersActivity;

/** A tab of the older software manager: its page is shown. */
public final class SoftTabClickListener implements View.OnClickListener {
    private final SoftManagersActivity activity;
    private final int page;

    public SoftTabClickListener(SoftManagersActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        SoftManagersActivity.getViewPager(activity).setCurrentItem(page);
    }
}
