package com.torrovik.mobileguard.components.pull;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.components.pull.ILoadingLayout.State;

/**
 * Vertical container that puts a pull-down header and a pull-up footer around a scrollable view.
 * Pulling past the threshold and releasing calls the OnRefreshListener; the owner ends the refresh
 * with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The finger distance is divided by this to give the header or footer height. */
    private static final float FRICTION = 2.0f;
    private final TextView headerView;
    private final TextView footerView;
    private final T refreshableView;
    private final int refreshHeight;
    private final int touchSlop;
    private boolean pullRefreshEnabled;
    private boolean pullLoadEnabled;
    private boolean hasMoreData = true;
    private OnRefreshListener<T> refreshListener;
    private State headerState = State.RESET;
    private State footerState = State.RESET;
    private CharSequence lastUpdatedLabel = "";
    private float downY;
    /** 1 while the header is pulled, -1 while the footer is pulled, else 0. */
    private int pullDirection;

    public PullToRefreshBase(Context context, boolean pullRefreshEnabled, boolean pullLoadEnabled) {
        super(context);
        setOrientation(VERTICAL);
        this.pullRefreshEnabled = pullRefreshEnabled;
        this.pullLoadEnabled = pullLoadEnabled;
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        refreshableView = createRefreshableView(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Called from the constructor, so it must not use subclass fields. */
    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /** Shown under the header text. */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    /** Without more data a pull-up only shows so and calls no listener. */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void onPullDownRefreshComplete() {
        setState(true, State.RESET);
    }

    public void onPullUpRefreshComplete() {
        setState(false, State.RESET);
    }

    private void setState(boolean header, State state) {
        TextView label = header ? headerView : footerView;
        String text;
        if (header) {
            headerState = state;
        } else {
            footerState = state;
        }
        switch (state) {
            case RELEASE_TO_REFRESH:
                text = header ? "松开刷新" : "松开加载更多";
                break;
            case REFRESHING:
                text = header ? "正在刷新..." : "正在加载...";
                break;
            case NO_MORE_DATA:
                text = "没有更多数据了";
                break;
            default:
                text = header ? "下拉刷新" : "上拉加载更多";
        }
        label.setText(header && lastUpdatedLabel.length() > 0 ? text + "\n" + lastUpdatedLabel : text);
        if (state == State.RESET) {
            setHeight(label, 0);
        }
    }

    private static void setHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    private int pullDirectionFor(float dy) {
        if (headerState == State.REFRESHING || footerState == State.REFRESHING) {
            return 0;
        }
        if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) {
            return 1;
        }
        if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullDirection = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullDirection == 0) {
            pullDirection = pullDirectionFor(ev.getY() - downY);
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) {
                    pullDirection = pullDirectionFor(ev.getY() - downY);
                }
                if (pullDirection != 0) {
                    boolean header = pullDirection > 0;
                    int height = (int) Math.max(0, pullDirection * (ev.getY() - downY) / FRICTION);
                    setHeight(header ? headerView : footerView, height);
                    setState(header, !header && !hasMoreData ? State.NO_MORE_DATA
                            : height >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDirection != 0) {
                    boolean header = pullDirection > 0;
                    pullDirection = 0;
                    if ((header ? headerState : footerState) == State.RELEASE_TO_REFRESH
                            && ev.getAction() == MotionEvent.ACTION_UP) {
                        setHeight(header ? headerView : footerView, refreshHeight);
                        setState(header, State.REFRESHING);
                        if (refreshListener != null && header) {
                            refreshListener.onPullDownToRefresh(this);
                        } else if (refreshListener != null) {
                            refreshListener.onPullUpToRefresh(this);
                        }
                    } else {
                        setState(header, State.RESET);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
