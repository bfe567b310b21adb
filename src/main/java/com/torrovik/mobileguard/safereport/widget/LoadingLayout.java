/*
 * Base frame for list header and footer views that change with a pull-to-refresh state. The
 * constructor inflates the subclass view and adds it at full width. setState records the previous
 * state and sends each real change to one empty hook per state, which subclasses override. The
 * inflation runs inside the base constructor, before subclass fields are set.
 */
package com.torrovik.mobileguard.safereport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.LoadingHandler;
import unnamed.LoadingState;

public abstract class LoadingLayout extends FrameLayout implements LoadingHandler {
    private View loadingView;
    private LoadingState state = LoadingState.NONE;
    /**
     * Package-visible so that subclasses in this package can see which state came before the
     * current one.
     */
    LoadingState previousState = LoadingState.NONE;
    
    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This is called from the base constructor, so subclass implementations must not rely on
        // their own instance fields, which are not assigned yet.
        loadingView = createLoadingView(context);
        if (loadingView == null) {
            throw new NullPointerException("Loading view can not be null.");
        }
        addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }



    /**
     * @return 高度
     */
    public abstract int getPullHeight();

    protected abstract View createLoadingView(Context context);

    /**
     * Setting the same state again does nothing, so the hooks run only on a real change.
     */
    public final void setState(LoadingState state) {
        if (this.state != state) {
            previousState = this.state;
            this.state = state;
            onStateChanged(state, previousState);
        }
    }

    /**
     * Unknown states and NONE reach no hook. Overrides must call this method for the per-state
     * hooks to run.
     */
    protected void onStateChanged(LoadingState state, LoadingState oldState) {
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }


    public void setLastUpdateText(CharSequence label) {

    }

    protected void onReset() {}

    protected void onPullToRefresh() {}

    protected void onReleaseToRefresh() {}

    protected void onRefreshing() {}

    protected void onNoMoreData() {}

    public final LoadingState getState() {
        return state;
    }



    public void onRefreshComplete() {}
}
