/*
 * Header for a pull-to-refresh list with a flipping arrow, a hint, a progress spinner and a
 * last-update line. It binds these views after the base constructor inflates the layout. It also
 * builds two 150 ms half-turn animations, one turning the arrow up and one turning it back. Each
 * state change first restores the arrow and hides the spinner, and then the state hook animates
 * the arrow or swaps it for the spinner.
 */
package com.torrovik.mobileguard.safereport.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import unnamed.LoadingState;

/**
 * 列表Header
 */
public class HeaderLoadingLayout extends LoadingLayout {


    private ImageView arrowImage;
    private ProgressBar headerProgress;
    private TextView hintText;
    private TextView timeText;
    private TextView lastUpdateText;
    private RelativeLayout headerContent;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    public HeaderLoadingLayout(Context context) {
        super(context);
        getStateIndexMap();
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getStateIndexMap();
    }

    private void getStateIndexMap() {

        headerContent = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);

        arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);

        hintText = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        headerProgress =
                (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);

        timeText = (TextView) findViewById(R.id.pull_to_refresh_header_time);
        lastUpdateText = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);

        // One duration, in milliseconds, is shared by both directions so the flip and the flip
        // back look symmetric.
        final int rotateAniTime = 150;

        rotateUpAnimation =
                new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateAniTime);
        // fillAfter keeps the arrow at its final angle after the animation ends, so it stays
        // pointing up until the reverse animation runs.
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation =
                new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateAniTime);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    public final int getPullHeight() {
        // Falls back to 60 dp in pixels when the content view is not found.
        return headerContent != null ? headerContent.getHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected final View createLoadingView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
    }

    @Override
    protected final void onStateChanged(LoadingState state, LoadingState oldState) {
        // Restoring these defaults first lets the refreshing hook be the only place that swaps the
        // arrow for the spinner.
        arrowImage.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.INVISIBLE);
        super.onStateChanged(state, oldState);
    }

    @Override
    public final void setLastUpdateText(CharSequence label) {
        // An empty or null label hides the caption, but the time text is still set, so it is
        // cleared as well.
        lastUpdateText.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
        timeText.setText(label);
    }


    @Override
    protected final void onReset() {
        arrowImage.clearAnimation();
        hintText.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected final void onPullToRefresh() {
        // The arrow is turned back only when it was flipped up by the release state; otherwise it
        // is already pointing down.
        if (LoadingState.RELEASE_TO_REFRESH == previousState) {
            arrowImage.clearAnimation();
            arrowImage.startAnimation(rotateDownAnimation);
        }
        hintText.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected final void onReleaseToRefresh() {
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateUpAnimation);
        hintText.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected final void onRefreshing() {
        arrowImage.clearAnimation();
        // The arrow is hidden after its animation is cleared, so the spinner takes its place.
        arrowImage.setVisibility(View.INVISIBLE);
        headerProgress.setVisibility(View.VISIBLE);
        hintText.setText(R.string.pull_to_refresh_header_hint_loading);
    }

}
