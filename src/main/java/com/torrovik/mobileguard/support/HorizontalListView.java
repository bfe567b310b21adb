package com.torrovik.mobileguard.support;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.FlingRunnable;
import unnamed.HorizontalDataObserver;
import unnamed.HorizontalGestureListener;

/**
 * Horizontally scrolling HorizontalListView.
 */
public class HorizontalListView extends AdapterView {
	
	private static final int LAYOUT_NORMAL = 0;
	
	/**
	 * Set only by setSelection. onLayout handles it once and then falls back to LAYOUT_NORMAL.
	 */
	private static final int LAYOUT_SET_SELECTION = 4;
	
	/**
	 * ListAdapter with a reference in this view.
	 */
	public ListAdapter adapter;
	
	int layoutMode = 0;
	
	public boolean scrollable = true;
	
	/**
	 * Index position of left view.
	 */
	private int leftViewIndex = -1;
	
	/**
	 * Index position of right view.
	 */
	private int rightViewIndex = 0;

	/**
	 * Accumulated horizontal scroll.
	 */
	public int currentScrollX;
	
	/**
	 * Horizontal scroll at the last layout.
	 */
	protected int lastScrollX;
	
	/**
	 * Maximum horizontal scroll.
	 */
	private int maxScrollX = Integer.MAX_VALUE;
	
	/**
	 * Minimum horizontal scroll.
	 */
	private int minScrollX = Integer.MIN_VALUE;

	/**
	 * Scroller of the list.
	 */
	protected Scroller scroller;

	/**
	 * Detects gestures on the list.
	 */
	private GestureDetector gestureDetector;
	
	/**
	 * Absolute left offset of all items in view, as they're removed. Cached to enable dragging the left-most item off-screen.
	 */
	private int displayOffset = 0;

	/**
	 * Caches recently used item views.
	 */
	private Queue<View> recycledViews = new LinkedList<View>();

	private AdapterView.OnItemSelectedListener itemSelectedListener;
	
	private AdapterView.OnItemClickListener itemClickListener;
	
	private AdapterView.OnItemLongClickListener itemLongClickListener;

	private boolean dataChanged = false;
	
	private int selectionOffset;
	
	private int selectionPosition;
	
	private int firstVisiblePosition = 0;
	
	
	/**
	 * Data observer.
	 */
	private DataSetObserver dataObserver = new HorizontalDataObserver(this);

	/**
	 * Gesture listener.
	 */
	private GestureDetector.OnGestureListener gestureListener = new HorizontalGestureListener(this);

	/**
	 * resetState creates the scroller and the gesture detector, and both must exist before the
	 * first touch or fling.
	 */
	public HorizontalListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		resetState();
	}	
	
	/**
	 * These static accessors expose private state and methods to code outside this class.
	 */
	public static void invokeResetLayout(HorizontalListView instance) {
		instance.resetLayout();
	}
	
	/**
	 * Children are laid out left to right from displayOffset after shifting it by dx, and each
	 * child's right padding is added as a gap. For example, offset -30 with widths 100 and 80
	 * gives lefts -30 and 70.
	 */
	private void positionChildren(int dx) {
		int childCount = getChildCount();
		if (childCount > 0) {
			// reposition items
			displayOffset += dx;
			int left = displayOffset;
			for (int index = 0; index < childCount; index++) {
				View child = getChildAt(index);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	/**
	 * Fills the view to the right edge of the screen (beyond its bounds),
	 * leaving off screen as new views. Fills space between the left of the
	 * leftmost view to the max scroll right point.
	 * 
	 * @param rightEdge
	 *            Right edge
	 * @param dx
	 *            How much the view has been scrolled
	 */
	private void fillRight(int rightEdge, int dx) {
		// Items are added until the scrolled right edge passes the view width or the adapter runs
		// out. maxScrollX becomes known only once the last item is added: lastScrollX 0, rightEdge
		// 1200 and width 480 give 720, and it is clamped to at least 0.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				maxScrollX = lastScrollX + rightEdge - getWidth();
			}
			if (maxScrollX < 0) {
				maxScrollX = 0;
			}
			rightViewIndex++;
		}
	}

	/**
	 * Fills views from view left bound to beyond screen's left bound. The left
	 * of the screen is inset, giving negative offset.
	 * 
	 * @param leftEdge
	 *            Left edge of leftmost view.
	 * @param dx
	 *            How much the view has been scrolled.
	 */
	private void fillLeft(int leftEdge, int dx) {
		// Each prepended child moves displayOffset left by its width, so the children already
		// placed keep their screen position. minScrollX is fixed only when item 0 is added and is
		// clamped to at most 0.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			if (leftViewIndex == 0) {
				minScrollX = lastScrollX + leftEdge;
			}
			if (minScrollX > 0) {
				minScrollX = 0;
			}
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
		// leftViewIndex points one slot before the leftmost child, so the first visible position
		// is one past it.
		firstVisiblePosition = leftViewIndex + 1;
	}

	/**
	 * Adds the child at the given index and measures it.
	 * 
	 * @param child
	 *            Child view.
	 * @param index
	 *            Position among the children, -1 to append.
	 */
	private void addAndMeasureChild(final View child, int index) {
		// The child's own layout params are replaced, so every item is wrap-content wide and fills
		// this view's height minus vertical padding. Since WRAP_CONTENT is negative, the width is
		// measured UNSPECIFIED with size 0.
		child.getLayoutParams();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(params.width > 0 ? params.width : 0, MeasureSpec.UNSPECIFIED), ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY), getPaddingTop() + getPaddingBottom(), params.height));
	}

	/**
	 * The flag is consumed and cleared by the next onLayout.
	 */
	public static void markDataChanged(HorizontalListView instance) {
		instance.dataChanged = true;
		
	}

	/**
	 * Reset adapter specific state.
	 */
	private synchronized void resetState() {
		// Left -1 and right 0 mean no item is placed yet. The scroll bounds stay open until the
		// first and last items are laid out.
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentScrollX = 0;
		lastScrollX = 0;
		firstVisiblePosition  = 0;
		selectionPosition = 0;
		selectionOffset = 0;
		maxScrollX = Integer.MAX_VALUE;
		minScrollX = Integer.MIN_VALUE;
		// A new Scroller discards any fling in progress.
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}
	
	/**
	 * Allow user to enforce data refresh.
	 */
	private synchronized void resetLayout() {
		resetState();
		// Views removed here are not added to recycledViews.
		removeAllViewsInLayout();
		requestLayout();
	}

	public static OnItemClickListener clickListenerOf(HorizontalListView instance) {
		return instance.itemClickListener;
	}

	public static OnItemSelectedListener selectedListenerOf(HorizontalListView instance) {
		return instance.itemSelectedListener;
	}

	public static OnItemLongClickListener longClickListenerOf(
			HorizontalListView instance) {
		return instance.itemLongClickListener;
	}

	private synchronized void setupForSelection() {
		// The selected item sits between the two indexes, so filling continues at
		// selectionPosition + 1 and - 1. Both scroll bounds are reopened.
		leftViewIndex = selectionPosition - 1;
		rightViewIndex = selectionPosition + 1;
		firstVisiblePosition = selectionPosition;
		displayOffset = 0;
		currentScrollX = 0;
		lastScrollX    = 0;
		maxScrollX = Integer.MAX_VALUE;
		minScrollX = Integer.MIN_VALUE;
	    scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	/**
	 * Sets the data behind this HorizontalListView.
	 *
	 */
	public final void setListAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		// The adapter must be non-null, because it is dereferenced here. The old adapter is
		// unregistered first so that it stops notifying this view.
		this.adapter.registerDataSetObserver(dataObserver);
		recycledViews.clear();
		resetLayout();
	}

	public final boolean stopScrolling() {
		scroller.forceFinished(true);
		return true;
	}

	public static int leftViewIndexOf(HorizontalListView instance) {
		return instance.leftViewIndex;
	}

	public final boolean fling(final float velocityX) {
		synchronized(HorizontalListView.this) {
			// The velocity is negated, so a rightward swipe lowers the scroll x. The fling is
			// bounded by the current min and max, and the requestLayout that follows drives it.
			scroller.fling(currentScrollX, 0, (int) -velocityX, 0, minScrollX, maxScrollX, 0, 0);
		}
		requestLayout();
		return true;
	}
	
	/**
	 * Feeds every touch event to the gesture detector as well.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The result of the child dispatch is ignored, and true is always returned so the rest of
		// the gesture arrives.
		super.dispatchTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
	
	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstVisiblePosition;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Called as a result of a scroll in progress.
	 */
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (adapter == null) {
			return;
		}
		
		// Handle data changed case. Reset everything.
		// Need to store last scroll position because resetState() sets it to zero.
		if (dataChanged) {
			int oldCurrentX = lastScrollX;
			resetState();
			removeAllViewsInLayout();
			currentScrollX = oldCurrentX;
			dataChanged = false;
		}
		
		// While a fling runs, each layout pass takes its next position from the scroller.
		if (scroller.computeScrollOffset()) {
			currentScrollX = scroller.getCurrX();
		}
		// Hitting either bound stops the fling, which also ends the chain of posted FlingRunnable
		// passes below.
		if (currentScrollX <= minScrollX) {
			currentScrollX = minScrollX;
		    scroller.forceFinished(true);
		}
		if (currentScrollX >= maxScrollX) {
			currentScrollX = maxScrollX;
			scroller.forceFinished(true);
		}
		
		switch (layoutMode) {
		case LAYOUT_SET_SELECTION:
			final int offset = selectionOffset;
			// Detached views are not recycled.
			detachAllViewsFromParent();
			setupForSelection();
			final int position = selectionPosition;
			View selectView = adapter.getView(position, null, null);
			if (selectView != null){
				addAndMeasureChild(selectView, -1);
				if (selectView != null) {
					fillRight(selectView.getMeasuredWidth(), offset);
					fillLeft(selectView.getLeft(), offset);
				}
			}
			positionChildren(offset);
			// After a selection, the scroll position equals the left padding, which lastScrollX
			// then takes over.
			currentScrollX = offset;
			selectionPosition = -1;
			selectionOffset = 0;
			break;
		default:
			// dx is the shift for the children: lastScrollX 100 and currentScrollX 130 give -30,
			// moving them 30 px left.
			int dx = lastScrollX - currentScrollX;
			// Remove not visible items to left of scroll
			View child = getChildAt(0);
			while (child != null && child.getRight() + dx <= 0) {
				// A removed left child's width is added back to displayOffset so the remaining
				// children do not jump.
				displayOffset += child.getMeasuredWidth();
				recycledViews.offer(child);
				removeViewInLayout(child);
				leftViewIndex++;
				child = getChildAt(0);
			}

			// Remove not visible items to the right of scroll
			child = getChildAt(getChildCount() - 1);
			while (child != null && child.getLeft() + dx >= getWidth()) {
				recycledViews.offer(child);
				removeViewInLayout(child);
				rightViewIndex--;
				child = getChildAt(getChildCount() - 1);
			}

			child = getChildAt(getChildCount() - 1);
			// With no children, both fills start from edge 0.
			int edge = 0;
			if (child != null) {
				edge = child.getRight();
			}
			fillRight(edge, dx);

			child = getChildAt(0);
			edge = 0;
			if (child != null) {
				edge = child.getLeft();
			}
			fillLeft(edge, dx);

			positionChildren(dx);
			break;
		}
		lastScrollX     = currentScrollX;
		layoutMode      = LAYOUT_NORMAL;
		if (!scroller.isFinished()) {
			post(new FlingRunnable(this));
		}
	}	
	
	@Override
	public void setAdapter(Adapter adapter) {
		// Adapters that are not a ListAdapter fail with ClassCastException.
		setListAdapter((ListAdapter)adapter);
	}	

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}
	
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}
	
	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}
	
	@Override
	public void setSelection(int position) {
    	// In touch mode the position is not validated and any value of 0 or more is used.
    	// Otherwise disabled items are skipped forward, so with count 5, item 2 disabled and item
    	// 3 enabled, 2 becomes 3. If none is found, the result is -1.
    	if (adapter != null) {
    		if (!isInTouchMode()) {
				ListAdapter adapter = this.adapter;
				if (adapter != null && ! isInTouchMode()) {
				    final int count = adapter .getCount();
				    if (!adapter .areAllItemsEnabled()) {
				   	    position = Math.max(0, position);
				   	    while (position < count && !adapter .isEnabled(position)) {
				   	        position++;
				   	    }

				   	    if (position < 0 || position >= count) {
				   	    	position = -1;
				   	    }
				    } else if (position < 0 || position >= count) {
				       	position = -1;
				    }
				} else {
    				position = -1;
    			}
    		}
    		// A position of -1 leaves the layout unchanged.
    		if (position >= 0) {
    			layoutMode = LAYOUT_SET_SELECTION;
    			selectionPosition = position;
      			// The selected item is placed at the left padding.
      			selectionOffset   = getPaddingLeft();
                requestLayout();
    		}
    	}
	}

}
