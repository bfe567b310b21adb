package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.torrovik.mobileguard.support.HorizontalListView;

/**
 * Gestures of the horizontal list: a touch stops a fling, a drag scrolls, a fling flings, a tap
 * on an item clicks it and a long press long-clicks it.
 */
public final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final HorizontalListView list;

    public HorizontalGestureListener(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return list.stopScrolling();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return list.scrollable && list.fling(velocityX);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (list.scrollable) {
            synchronized (list) {
                list.currentScrollX += (int) distanceX;
            }
            list.requestLayout();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int index = childAt(e);
        if (index >= 0 && HorizontalListView.clickListenerOf(list) != null) {
            int position = HorizontalListView.leftViewIndexOf(list) + 1 + index;
            HorizontalListView.clickListenerOf(list).onItemClick(list, list.getChildAt(index), position,
                    list.adapter.getItemId(position));
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int index = childAt(e);
        if (index >= 0 && HorizontalListView.longClickListenerOf(list) != null) {
            int position = HorizontalListView.leftViewIndexOf(list) + 1 + index;
            HorizontalListView.longClickListenerOf(list).onItemLongClick(list, list.getChildAt(index), position,
                    list.adapter.getItemId(position));
        }
    }

    /** The index of the child under the touch, or -1. */
    private int childAt(MotionEvent e) {
        Rect bounds = new Rect();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            bounds.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (bounds.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }
}
