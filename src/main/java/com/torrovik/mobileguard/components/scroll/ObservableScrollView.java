package com.torrovik.mobileguard.components.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports scroll position changes to a listener.
 */

public class ObservableScrollView extends ScrollView {
	public ObservableScrollView(Context context){
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

	private OnScrollChangedListener mOnScrollChangedListener;

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY){
		// Super runs first so the view finishes its own scroll handling before the listener sees
		// the new position.
		super.onScrollChanged(scrollX, scrollY, oldX, oldY);
		// A listener is optional; with none set, scrolling still works but nothing is reported.
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(this, scrollX, scrollY, oldX, oldY);
		}
	}

	/**
	 * Only one listener is kept; a new one replaces the previous, and null stops reports.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener){
		this.mOnScrollChangedListener = onScrollChangedListener;
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
	}
}
