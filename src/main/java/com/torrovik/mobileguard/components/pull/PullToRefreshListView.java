package com.torrovik.mobileguard.components.pull;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView: pull-down is allowed at the top of the list, pull-up at its
 * bottom, and both when the list shows no rows.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, boolean pullRefreshEnabled, boolean pullLoadEnabled) {
        super(context, pullRefreshEnabled, pullLoadEnabled);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
