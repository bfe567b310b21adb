/*
 * Header for a pull-to-refresh list whose icon spins continuously while refreshing, instead of
 * flipping. After the base constructor inflates its layout, it binds the hint, time and icon
 * views. It swaps in the rotate drawable and prepares a looping linear rotation. Pulling and
 * releasing change only the hint text; refreshing starts the spin, and reset stops it.
 */
package com.torrovik.mobileguard.safereport.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import unnamed.LoadingState;

/**
 * 列表Header
 */
public class RotateLoadingLayout extends LoadingLayout {

    private TextView hintText;
    private TextView timeText;
    private TextView lastUpdateText;
    private RelativeLayout headerContent;
    private ImageView arrowImage;
    private Animation rotateAnimation;

    /**
     * Static, so all instances share one linear interpolator and the spin keeps a constant speed.
     */
    static final Interpolator linearInterpolator = new LinearInterpolator();

    public RotateLoadingLayout(Context context) {
        super(context);
        getStateIndexMap();
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getStateIndexMap();
    }

    private void getStateIndexMap() {

        headerContent = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);

        arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);

        hintText = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);

        timeText = (TextView) findViewById(R.id.pull_to_refresh_header_time);
        lastUpdateText = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);

        // CENTER draws the image unscaled in the middle of the view, so it turns about its own
        // centre.
        arrowImage.setScaleType(ImageView.ScaleType.CENTER);
        arrowImage.setImageResource(R.drawable.default_ptr_rotate);


        // Two full turns over 1200 ms, restarting without end, give a steady 600 degrees per
        // second until clearAnimation stops it.
        rotateAnimation =
                new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1200l);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

    }

    @Override
    public final int getPullHeight() {
        return headerContent != null ? headerContent.getHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected final View createLoadingView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header2, null);
    }

    @Override
    protected final void onStateChanged(LoadingState state, LoadingState oldState) {
        super.onStateChanged(state, oldState);
    }

    @Override
    public final void setLastUpdateText(CharSequence label) {
        lastUpdateText.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
        timeText.setText(label);
    }


    @Override
    protected final void onReset() {
        arrowImage.clearAnimation();
        hintText.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    /**
     * Only the text changes here; the icon stays still until refreshing begins.
     */
    @Override
    protected final void onPullToRefresh() {
        hintText.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected final void onReleaseToRefresh() {
        hintText.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected final void onRefreshing() {
        // Clearing first restarts the spin from zero if refreshing is entered again.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateAnimation);
        hintText.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    /**
     * This does nothing, so the spin continues until the state moves to RESET.
     */
    @Override
    public final void onRefreshComplete() {
    }
}
