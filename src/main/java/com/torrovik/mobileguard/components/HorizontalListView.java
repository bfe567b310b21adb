package com.torrovik.mobileguard.components;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows the views of a ListAdapter side by side in a horizontally scrolling row, rebuilt whenever
 * the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (i < row.getChildCount()) {
                // Each existing child is offered back to the adapter for reuse.
                View old = row.getChildAt(i);
                View view = adapter.getView(i, old, row);
                if (view != old) {
                    row.removeViewAt(i);
                    row.addView(view, i);
                }
            } else {
                row.addView(adapter.getView(i, null, row));
            }
        }
        if (row.getChildCount() > count) {
            row.removeViews(count, row.getChildCount() - count);
        }
    }
}
