/*
 * Handles a tap on a remark row's swipe-menu item by opening the confirm-delete dialog (id 3) with
 * a RemarkDeleteClickListener bound to that row's position. The menu item index is ignored, since
 * SmsMenuCreator adds only the delete item.
 */
package unnamed;

import android.view.View.OnClickListener;

import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView.OnMenuItemClickListener;

final class RemarkMenuItemClickListener implements OnMenuItemClickListener {
    final LoadDataTask parent;

    RemarkMenuItemClickListener(LoadDataTask remarkMenuParent) {
        this.parent = remarkMenuParent;
    }

    @Override
    public final void onMenuItemClick(int position, SwipeMenu menu, int index) {
        OnClickListener deleteDialogListener = new RemarkDeleteClickListener(this, position);
        parent.fragment.createDialog(3, deleteDialogListener).show();
    }
}
