package unnamed;

import android.database.DataSetObserver;

import com.torrovik.mobileguard.support.HorizontalListView;

/**
 * Lays the horizontal list out again when its adapter's data changes, and starts it over when the
 * data is gone.
 */
public final class HorizontalDataObserver extends DataSetObserver {
    private final HorizontalListView list;

    public HorizontalDataObserver(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        synchronized (list) {
            HorizontalListView.markDataChanged(list);
        }
        list.invalidate();
        list.requestLayout();
    }

    @Override
    public void onInvalidated() {
        HorizontalListView.invokeResetLayout(list);
        list.invalidate();
        list.requestLayout();
    }
}
