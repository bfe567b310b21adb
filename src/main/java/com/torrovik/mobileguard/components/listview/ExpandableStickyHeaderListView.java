package com.torrovik.mobileguard.components.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for a StickyListHeadersAdapter: the first row of each section carries the section
 * header above it, and the header of the section at the top stays pinned there while its rows
 * scroll, pushed out by the next header. Positions seen by listeners are the adapter's own.
 */
public class ExpandableStickyHeaderListView extends ListView {
    private StickyListHeadersAdapter headersAdapter;
    private View stickyHeader;

    public ExpandableStickyHeaderListView(Context context) {
        this(context, null);
    }

    public ExpandableStickyHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headersAdapter = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
        stickyHeader = null;
        super.setAdapter(headersAdapter == null ? adapter : new SectionAdapter(headersAdapter));
    }

    private boolean startsSection(int position) {
        return position == 0 || headersAdapter.getHeaderId(position) != headersAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (headersAdapter == null || getChildCount() == 0 || first < 0 || first >= headersAdapter.getCount()) {
            return;
        }
        stickyHeader = headersAdapter.getHeaderView(first, stickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
        int offset = 0;
        // The next section's header pushes the pinned one up as it arrives at the top.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < headersAdapter.getCount() && startsSection(position)) {
                offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - stickyHeader.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** Wraps each row in a vertical box holding the section header (when it starts one) and the row. */
    private final class SectionAdapter extends WrapperAdapter<StickyListHeadersAdapter> {

        SectionAdapter(StickyListHeadersAdapter adapter) {
            super(adapter);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout box = convertView instanceof LinearLayout && convertView.getTag() == this
                    ? (LinearLayout) convertView : null;
            View oldHeader = null;
            View oldItem = null;
            if (box == null) {
                box = new LinearLayout(parent.getContext());
                box.setOrientation(LinearLayout.VERTICAL);
                box.setTag(this);
            } else {
                oldHeader = box.getChildCount() > 1 ? box.getChildAt(0) : null;
                oldItem = box.getChildAt(box.getChildCount() - 1);
                box.removeAllViews();
            }
            if (startsSection(position)) {
                box.addView(adapter.getHeaderView(position, oldHeader, box),
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            box.addView(adapter.getView(position, oldItem, box),
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return box;
        }
    }
}
