package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.component.SwipeRefreshLayoutAndLoad;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.heartconnect.model.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The family-guard history of one contact: the server's history of the two phones (page by page,
 * pull to refresh, scroll down for more) after this phone's own entries with the contact, and the
 * buttons (call, location, net, top-up) that work once the contact agreed.
 */
public class HeartProtectViewDelegate extends ViewDelegate implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayoutAndLoad.OnLoadListener {
    public HeartEntity heartEntity;
    public ProtectLogAdapter adapter;
    public View emptyView;
    public List<ProtectLogEntity> logs = new ArrayList<>();
    public ToolBar toolBar;
    public TextView titleView;
    public ListView listView;
    public SwipeRefreshLayoutAndLoad refreshLayout;
    public RelativeLayout bottomLayout;
    public String followPhone;
    public View footerView;
    public TextView protectTimeView;
    public String protectDuration;
    /** The server's history pages shown so far. */
    private int pages;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_heart_protect_history;
    }

    @Override
    public void initWidget() {
        adapter = new ProtectLogAdapter(getAttachedContext(), logs, null);
    }

    /** Asks the server for the page of the history (0 starts again) and shows it when it comes. */
    public void loadLogs(final HeartEntity entity, final int page) {
        if (entity == null) {
            return;
        }
        HttpRequestExecutor.execute(HeartConnectRequestFactory.buildHistoryRequest(entity.getNumber(), entity.getFollowPhone(), page),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        List<ProtectLogEntity> found = HeartResponseParser.parseLogs(response, entity.getFollowPhone());
                        if (page == 0) {
                            logs.clear();
                            logs.addAll(ProtectLogManager.getInstance().getLogs(entity.getFollowPhone()));
                            if (HeartProtectHistoryActivity.protectLog != null) {
                                logs.add(0, HeartProtectHistoryActivity.protectLog);
                            }
                        }
                        logs.addAll(found);
                        pages = page + 1;
                        showLogs();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        showLogs();
                    }
                }, null);
    }

    private void showLogs() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.setLogs(logs);
        }
        if (emptyView != null) {
            emptyView.setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** The title: the contact and whether the contact agreed. */
    public void refreshStatus() {
        if (titleView != null && heartEntity != null) {
            String status = "1".equals(heartEntity.getStatus()) ? "已连接" : "2".equals(heartEntity.getStatus()) ? "对方已拒绝" : "等待对方同意";
            titleView.setText(heartEntity.getFollowPhone() + " " + status);
        }
    }

    /** The buttons work only once the contact agreed. */
    public void updateActionButtons() {
        boolean connected = heartEntity != null && "1".equals(heartEntity.getStatus());
        for (int id : new int[]{R.id.protect_get_location_home, R.id.protect_setting_net_home, R.id.protect_top_up_home}) {
            get(id).setAlpha(connected ? 1f : 0.5f);
        }
        refreshStatus();
    }

    @Override
    public void onRefresh() {
        loadLogs(heartEntity, 0);
    }

    @Override
    public void onLoad() {
        loadLogs(heartEntity, pages);
    }
}
