/*
 * Footer for a pull-to-load list that shows a hint and a spinner for each loading state. The base
 * constructor inflates the footer layout. The constructors then bind the spinner and hint and move
 * to RESET. On every state change both are hidden first, and then the state's hook makes the
 * relevant ones visible again.
 */
package com.torrovik.mobileguard.safereport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import unnamed.LoadingState;

/**
 * 列表Footer
 */
public class FooterLoadingLayout extends LoadingLayout {

    private ProgressBar loadingProgress;

    private TextView hintText;

    public FooterLoadingLayout(Context context) {
        super(context);
        getStateIndexMap();
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getStateIndexMap();
    }

    /**
     * Called after the base constructor has added the inflated layout, so the lookups can find its
     * views. Because the starting state is NONE, moving to RESET always fires the hooks.
     */
    private void getStateIndexMap() {

        loadingProgress = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
        hintText = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);

        setState(LoadingState.RESET);
    }

    @Override
    public final int getPullHeight() {
        View footerContent = findViewById(R.id.pull_to_load_footer_content);
        // Before layout, or if the content view is missing, the height may be 0; the fallback is
        // 40 dp, converted to pixels by screen density.
        return footerContent != null ? footerContent.getHeight()
                : (int) (40 * getResources().getDisplayMetrics().density);

    }

    @Override
    protected final View createLoadingView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);
    }

    @Override
    protected final void onStateChanged(LoadingState state, LoadingState oldState) {
        // Clearing visibility first means states that do not show the hint, such as RESET, leave
        // it invisible even though onReset sets its text.
        loadingProgress.setVisibility(View.GONE);
        hintText.setVisibility(View.INVISIBLE);
        super.onStateChanged(state, oldState);
    }

    /**
     * The footer shows no update time, so the label is ignored.
     */
    @Override
    public final void setLastUpdateText(CharSequence label) {
    }

    @Override
    protected final void onReset() {
        hintText.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected final void onPullToRefresh() {
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(R.string.pull_to_refresh_header_hint_normal2);
    }

    @Override
    protected final void onReleaseToRefresh() {
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected final void onRefreshing() {
        loadingProgress.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected final void onNoMoreData() {
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(R.string.pushmsg_center_no_more_msg);
    }

}
