package com.torrovik.mobileguard.plugin.gameacc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuCreator;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuItem;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView;

import unnamed.OnItemRemoveListener;

/**
 * The game list: swiping a row to the left, or tapping it, reveals a delete button, which reports
 * the row to onItemRemoveListener. Another tap on the row closes it again.
 */
public class SwipeListView extends SwipeMenuListView {
    public OnItemRemoveListener onItemRemoveListener;
    /** The row the owner reports as tapped before calling handleItemClick. */
    public View clickedItemView;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(getContext());
                delete.setTitle("删除");
                delete.setBackground(new ColorDrawable(Color.RED));
                menu.addMenuItem(delete);
            }
        });
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (onItemRemoveListener != null) {
                    onItemRemoveListener.onItemRemove(position);
                }
            }
        });
    }

    /** Opens or closes the delete button of clickedItemView. */
    public void handleItemClick() {
        onItemClick(this, clickedItemView, getPositionForView(clickedItemView), 0);
    }

    /** Closes any delete button left open. */
    public void resetSwipeState() {
        closeOpenMenu();
    }
}
