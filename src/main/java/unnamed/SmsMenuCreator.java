/*
 * Builds the swipe menu for each row of the fragment's list: one delete item with an icon on a red
 * background. Both tabs use this creator, and their click listeners ignore the item index, so
 * added items would need those listeners to tell them apart.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuCreator;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuItem;

final class SmsMenuCreator implements SwipeMenuCreator {
    final QuickReportFragment fragment;

    SmsMenuCreator(QuickReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
        deleteItem.setIcon(R.drawable.call_record_delete_icon);
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        menu.addMenuItem(deleteItem);
    }
}
