/*
 * Keeps a pinned group header floating over the expandable list. Scrolling and layout passes turn
 * the first visible row into a group/child pair and call updateHeader. updateHeader asks the
 * adapter callback for a state, binds the header view to that group and positions it, and
 * dispatchDraw then paints it over the rows. onMeasure has to run first, because it supplies
 * headerWidth and headerHeight for layout and for the touch hit test. headerShown is the shared
 * flag that gates drawing, layout refreshes and touch interception, and a tap that starts and ends
 * on the header toggles the first visible group.
 */
package com.torrovik.mobileguard.module.optimize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import unnamed.OptimizeAdapterCallback;

public class OptimizeExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
	/**
	 * The header is drawn by this list rather than added as a child; it is assigned from outside,
	 * and while it is null nothing is pinned.
	 */
	public View headerView;
	private int headerWidth;
	private int headerHeight;
	private boolean headerShown;
	private OptimizeAdapterCallback groupAdapter;
	private boolean pressedOnHeader;
	private float downX;
	private float downY;
	/**
	 * The last state seen by onLayout; starting at -1 forces the first shown header to be laid out
	 * at the top.
	 */
	private int lastHeaderState=-1;
	public OptimizeExpandableListView(Context context) {
		super(context);
		initView();
	}

	public OptimizeExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OptimizeExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		if (Build.VERSION.SDK_INT >= 11)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// The list is its own scroll listener so every scroll refreshes the header; replacing this
		// listener elsewhere would stop the header from following the list.
		setOnScrollListener(this);
	}

	/**
	 * Does nothing when there is no header, no adapter or no groups. State 0 hides the header, 1
	 * pins it at the top and 2 shifts it upward; any other value leaves headerShown unchanged.
	 */
	private void updateHeader(int group, int child) {
		if (headerView != null) {

			if (groupAdapter != null && ((ExpandableListAdapter) groupAdapter).getGroupCount() != 0) {

				int status = groupAdapter.getChildType(group, child, this.isGroupExpanded(group));
				switch (status) {
				case 0:
					headerShown = false;
					break;

				case 1:
					groupAdapter.bindGroupHeader(headerView, group);
					// The header is laid out again only when its top differs, which avoids layout
					// work on every scroll event.
					if (headerView.getTop() != 0) {
						headerView.layout(0, 0, headerWidth, headerHeight);
					}
					headerShown = true;
					break;

				case 2:
					// push the pinned header up as the next group reaches it
					int second = getChildAt(0).getBottom();
					int height = headerView.getHeight();

					int y;
					// Example: a first row whose bottom is at 30 px and a header 50 px high give y
					// = -20, so the header's lower edge meets that row's bottom. Once the row's
					// bottom reaches the header height, y stays 0.
					if (second < height) {
						y = second - height;
					} else {
						y = 0;
					}

					groupAdapter.bindGroupHeader(headerView, group);
					if (headerView.getTop() != y) {
						headerView.layout(0, y, headerWidth, headerHeight + y);
					}
					headerShown = true;
					break;

				}

			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Drawn after the children so it covers the rows beneath it.
		if (headerShown) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupStartPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		int childStartPosition = ExpandableListView.getPackedPositionChild(packedPosition);

		// Refreshes only while a header is already shown; the first showing comes from onScroll.
		if (headerView != null && groupAdapter != null && headerShown) {
			int state = groupAdapter.getChildType(groupStartPosition, childStartPosition, this.isGroupExpanded(groupStartPosition));
			if (state != lastHeaderState) {
				lastHeaderState = state;
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			updateHeader(groupStartPosition, childStartPosition);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (headerView != null) {
			// Measured with the list's own specs so the stored size is ready for layout, drawing
			// and hit testing.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem is a flat position; unpacking it gives the group and child, and child
		// is -1 when the row is a group row.
		long packedPosition = getExpandableListPosition(firstVisibleItem);
		int groupStartPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		int childStartPosition = ExpandableListView.getPackedPositionChild(packedPosition);
		updateHeader(groupStartPosition, childStartPosition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (headerShown) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				downX = event.getX();
				downY = event.getY();

				// A press inside the header rectangle is consumed here, so the row underneath
				// never receives it.
				if (downX <= headerWidth && downY <= headerHeight) {
					pressedOnHeader = true;
					return true;
				} else {
					pressedOnHeader = false;
				}

				break;
			case MotionEvent.ACTION_UP:

				float cx = event.getX();
				float cy = event.getY();

				float dx = Math.abs(cx - downX);
				float dy = Math.abs(cy - downY);

				// Toggles only when the press began on the header and the finger lifts still
				// inside its rectangle.
				if (pressedOnHeader && cx <= headerWidth && cy <= headerHeight
						&& dx <= headerWidth && dy <= headerHeight) {

					if (headerView != null) {
						long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
						int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);

						if (this.isGroupExpanded(groupPosition)) {
							this.collapseGroup(groupPosition);
						} else {
							this.expandGroup(groupPosition);
						}

						// Scrolls the list so the toggled group sits at the top.
						setSelectedGroup(groupPosition);
					}

					pressedOnHeader = false;
					return true;
				}

				break;

			case MotionEvent.ACTION_MOVE:
				// Leaving the header rectangle cancels the pending toggle. The stored point
				// becomes the latest move position, and ACTION_UP measures its distances from that
				// point.
				downX =event.getX();
				downY=event.getY();
				if( (downX > headerWidth) || (downY > headerHeight)){
					
					pressedOnHeader=false;
					
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			default:
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must also implement OptimizeAdapterCallback or this cast throws
		// ClassCastException; updateHeader casts it back to ExpandableListAdapter to count the
		// groups.
		groupAdapter = (OptimizeAdapterCallback) adapter;
	}
}
