package com.torrovik.mobileguard.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A round "+" button that expands into the action buttons placed inside it. It can follow a
 * list: it slides away while the list scrolls down and comes back when it scrolls up.
 */
public class FloatingActionsMenu extends LinearLayout {

    /** Hears the scroll direction of the attached list. */
    public interface ScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();
    }

    private final FloatingActionButton toggle;
    private boolean expanded;
    private boolean visible = true;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        toggle = new FloatingActionButton(context);
        toggle.setImageResource(android.R.drawable.ic_input_add);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        addView(toggle, new LayoutParams(size, size));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons declared inside the menu come after the toggle; it goes back to the bottom.
        removeView(toggle);
        addView(toggle);
        setActionsVisibility(GONE);
    }

    private void setActionsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != toggle) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }

    private void expand() {
        expanded = true;
        setActionsVisibility(VISIBLE);
        toggle.animate().rotation(45).setDuration(200).start();
    }

    public void collapse() {
        expanded = false;
        setActionsVisibility(GONE);
        toggle.animate().rotation(0).setDuration(200).start();
    }

    /** Slides the menu back into view. */
    public void show() {
        toggleVisible(true);
    }

    private void toggleVisible(boolean show) {
        if (visible != show) {
            visible = show;
            animate().translationY(show ? 0 : getHeight() + getBottomMarginOf(this)).setDuration(200).start();
        }
    }

    private static int getBottomMarginOf(View view) {
        return view.getLayoutParams() instanceof MarginLayoutParams
                ? ((MarginLayoutParams) view.getLayoutParams()).bottomMargin : 0;
    }

    /**
     * Hides the menu while the list scrolls down and shows it when it scrolls up. Either listener
     * may be null; scrollListener still gets every scroll event of the list.
     */
    public void attachToListView(AbsListView listView, final ScrollDirectionListener directionListener,
                                 final AbsListView.OnScrollListener scrollListener) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirst;
            private int lastTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                int top = view.getChildCount() == 0 ? 0 : view.getChildAt(0).getTop();
                if (firstVisibleItem != lastFirst || top != lastTop) {
                    boolean down = firstVisibleItem > lastFirst
                            || (firstVisibleItem == lastFirst && top < lastTop);
                    toggleVisible(!down);
                    if (directionListener != null) {
                        if (down) {
                            directionListener.onScrollDown();
                        } else {
                            directionListener.onScrollUp();
                        }
                    }
                }
                lastFirst = firstVisibleItem;
                lastTop = top;
            }
        });
    }
}
