package unnamed;

import android.view.View;

import com.torrovik.mobileguard.toolkit.gameacc.SwipeListView;

/** The delete button shown beside a swiped row: the row is reported, and the button goes. */
public final class DeleteClickListener implements View.OnClickListener {
    private final SwipeListView listView;

    public DeleteClickListener(SwipeListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        SwipeListView.getPopupWindow(listView).dismiss();
        if (SwipeListView.getDeleteListener(listView) != null) {
            SwipeListView.getDeleteListener(listView).onDelete(SwipeListView.getTouchedPosition(listView));
        }
    }
}
