/*
 * Loads one week of traffic data for TrafficListActivity in the background, then refreshes its
 * label, chart, list and pull-to-refresh state on the UI thread. onPreExecute stores a new loading
 * dialog in the activity, doInBackground calls loadWeekFor with the activity's base day, and
 * onPostExecute redraws from the display entities, ends both refresh directions, passes on
 * hasMoreData and dismisses the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.traffic.view.TrafficListActivity;

/**
 * 异步加载数据任务
 */
public final class TrafficLoadTask extends AsyncTask {
    final TrafficListActivity activity;

    private TrafficLoadTask(TrafficListActivity activity) {
        super();
        this.activity = activity;
    }

    public TrafficLoadTask(TrafficListActivity activity, byte flag) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
    	TrafficListActivity.loadWeekFor(activity, TrafficListActivity.getBaseDay(activity));
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
    	TrafficListActivity.refreshLabelOf(activity);
    	TrafficListActivity.showChartFor(activity, TrafficListActivity.getDisplayEntities(activity));
    	TrafficListActivity.getAdapter(activity).notifyDataSetChanged();
    	TrafficListActivity.getPullToRefreshListView(activity).onPullDownRefreshComplete();
    	TrafficListActivity.getPullToRefreshListView(activity).onPullUpRefreshComplete();
    	TrafficListActivity.getPullToRefreshListView(activity).setHasMoreData(TrafficListActivity.getHasMoreData(activity));
        // Checked for null and for showing, so a dialog that was never created or already closed
        // is left alone.
        if (TrafficListActivity.getProgressDialog(activity) != null && TrafficListActivity.getProgressDialog(activity).isShowing()) TrafficListActivity.getProgressDialog(activity).dismiss();
        super.onPostExecute(o);
    }

    @Override
    protected final void onPreExecute() {
        TrafficListActivity.setProgressDialog(activity, new ProgressDialog(activity));
        TrafficListActivity.getProgressDialog(activity).setMessage(activity.getResources().getString(R.string.loading_msg));
        TrafficListActivity.getProgressDialog(activity).show();
        super.onPreExecute();
    }
}
