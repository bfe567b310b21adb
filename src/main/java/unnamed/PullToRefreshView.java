package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.torrovik.mobileguard.components.pull.PullToRefreshListView;

/**
 * The safety report's pull-to-refresh day list: the module version's PullToRefreshListView.
 */
public final class PullToRefreshView extends PullToRefreshListView {
    public PullToRefreshView(Context context, boolean pullRefreshEnabled, boolean pullLoadEnabled) {
        super(context, pullRefreshEnabled, pullLoadEnabled);
    }

    /** Makes the list fill the area that it is added to. */
    public void prepare() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
