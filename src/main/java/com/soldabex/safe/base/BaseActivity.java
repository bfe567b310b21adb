/*
 * Base activity that tracks each instance on the shared activity stack, registers a skin callback,
 * recolors the status bar after every setContentView and reports page start and end to
 * PageTracker. An instance is pushed in onCreate and removed in both finish and onDestroy. The
 * stack holds WeakReferences, so it does not keep destroyed activities reachable. Subclasses
 * override applyDefaultStatusBarColor to change what happens after content is set.
 */
package com.soldabex.safe.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.soldabex.safe.R;
import com.soldabex.safe.base.databind.DataBindActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.base.view.ViewDelegate;

import java.lang.ref.WeakReference;

import unnamed.ActivityCallback;
import unnamed.ActivityCallbackRegistry;
import unnamed.AppContext;
import unnamed.AppState;
import unnamed.DimensionUtil;
import unnamed.PageTracker;
import unnamed.SkinManager;

public class BaseActivity<T extends ViewDelegate,D extends DataBinder> extends DataBindActivity<T,D> {
    private ActivityCallback activityCallback = new ActivityCallback() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.register(this.activityCallback);
        AppState state = AppContext.appState;
        state.activityStack.push(new WeakReference<>(this));
    }

    @Override
    public void finish() {
        // Removed here and again in onDestroy, so activities destroyed without finish, such as by
        // the system, also leave the stack.
        AppContext.appState.removeActivity(this);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.appState.removeActivity(this);
        ActivityCallbackRegistry.getInstance().unregister(activityCallback);
        activityCallback = null;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the content is attached because setStatusBarColor reads the first child of
        // the content frame.
        applyDefaultStatusBarColor();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyDefaultStatusBarColor();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyDefaultStatusBarColor();
    }

    protected void applyDefaultStatusBarColor() {
        Resources resources = getResources();
        Resources.Theme theme = getApplicationContext().getTheme();

        // API 23 and later resolve the color against the application theme; older versions use the
        // single-argument getColor.
        int color = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                ? resources.getColor(R.color.theme_color_primary, theme)
                : resources.getColor(R.color.theme_color_primary);
        setStatusBarColor(color);
    }

    @SuppressLint("NewApi")
    public final void setStatusBarColor(int color) {
        Window window = getWindow();
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKat) {
            Context context = window.getContext();

            // translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // With the translucent flag, content draws under the status bar, so a view of
            // status-bar height in the given color is added to the decor view to paint that area.
            ViewGroup contentView = (ViewGroup) window.getDecorView();

            // status bar view
            View statusBarBackground = new View(context);
            statusBarBackground.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimensionUtil.getStatusBarHeight(context)));
            statusBarBackground.setBackgroundColor(color);
            contentView.addView(statusBarBackground);

            // content view
            ViewGroup rootContainer = contentView.findViewById(android.R.id.content);
            ViewGroup mContentView = (ViewGroup) rootContainer.getChildAt(0);

            // Fitting system windows gives the first content child top padding for the status bar
            // so its views do not sit under the added view; the cast above requires that child to
            // be a ViewGroup.
            mContentView.setFitsSystemWindows(true);
            mContentView.setClipToPadding(true);
        }
    }

    @Override
    public D getDataBinder() {
        return null;
    }

    @Override
    protected Class<T> getViewDelegateClass() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked under the runtime subclass's simple name, so each subclass reports as its own
        // page; onPause ends the page under the same name.
        PageTracker.getInstance().onPageStart(this, getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.getInstance().onPageEnd(this, getClass().getSimpleName());
    }
}
