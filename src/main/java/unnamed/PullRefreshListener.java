package unnamed;

import android.widget.ListView;

import com.torrovik.mobileguard.components.pull.PullToRefreshBase;
import com.torrovik.mobileguard.safereport.SafeReportMainActivity;

import java.util.List;

/**
 * Pulling the safety report down counts its days again; pulling it up adds the week before.
 */
public final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final SafeReportMainActivity activity;

    public PullRefreshListener(SafeReportMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        reload();
        SafeReportMainActivity.refreshLastUpdateTime(activity);
        view.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        SafeReportMainActivity.setDayOffset(activity, SafeReportMainActivity.getDayOffset(activity) + 7);
        reload();
        view.onPullUpRefreshComplete();
    }

    private void reload() {
        long now = System.currentTimeMillis();
        List<DayItem> days = SafeReportMainActivity.loadChartItems(activity, DateUtils.getDayStart(
                now - 86400000L * SafeReportMainActivity.getDayOffset(activity)).getTimeInMillis(), now);
        SafeReportMainActivity.setItemCount(activity, days.size());
        SafeReportMainActivity.updateChart(activity, days);
    }
}
