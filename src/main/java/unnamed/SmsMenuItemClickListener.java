/*
 * Handles a tap on an SMS report row's swipe-menu item by opening the confirm-delete dialog (id 3)
 * with an SmsDeleteClickListener tied to that row's position; the item index is ignored.
 */
package unnamed;

import android.view.View.OnClickListener;

import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView.OnMenuItemClickListener;

final class SmsMenuItemClickListener implements OnMenuItemClickListener {
    final LoadDataTask parent;

    SmsMenuItemClickListener(LoadDataTask smsMenuParent) {
        this.parent = smsMenuParent;
    }

    @Override
    public final void onMenuItemClick(int position, SwipeMenu menu, int index) {
        OnClickListener deleteDialogListener = new SmsDeleteClickListener(this, position);
        parent.fragment.createDialog(3, deleteDialogListener).show();
    }
}
