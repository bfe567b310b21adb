package unnamed;

import android.view.View;
import android.widget.ListView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.component.SwipeRefreshLayoutAndLoad;
import com.soldabex.safe.module.msgcenter.model.MCEntity;

import java.util.Comparator;
import java.util.List;

/** The message centre's views and its messages, newest first. */
public class MessageCenterViewDelegate extends ViewDelegate {
    public View emptyView;
    public ListView listView;
    public SwipeRefreshLayoutAndLoad refreshLayout;
    public AlertDialogBuilder loadingHelper;
    public List<MCEntity> messages;
    public MessageCenterAdapter adapter;
    public final Comparator<MCEntity> comparator = new Comparator<MCEntity>() {
        @Override
        public int compare(MCEntity first, MCEntity second) {
            return Long.compare(second.msgDate, first.msgDate);
        }
    };

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_msg_center;
    }

    /** Shows the list, sorted, or the empty view when it holds nothing. */
    public void showMessages() {
        java.util.Collections.sort(messages, comparator);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        refreshLayout.setRefreshing(false);
    }
}
