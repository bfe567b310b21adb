/*
 * Builds a floating overlay inflated from a layout, with WindowManager parameters that place it at
 * the left-centre of the screen above other apps without taking focus. The static accessors expose
 * the parameters, the overlay and the application context to code that holds the view, including
 * the touch listener set on the overlay. hideFloatWindow removes the overlay when the shared flag
 * marks it as showing.
 */
package com.torrovik.mobileguard.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torrovik.mobileguard.R;

import unnamed.FloatWindowTouchListener;

public class ReportNumberView extends View
{
    private LayoutInflater layoutInflater;
    private Context appContext;
    private View floatView;
    /**
     * Static, so it is shared by every instance; this class only ever clears it.
     */
    public static boolean isShowing = false;

    private WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;

    
    public ReportNumberView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        appContext = context.getApplicationContext();

        windowManager = (WindowManager) context.getSystemService("window");
        layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");

        floatView = layoutInflater.inflate(R.layout.layout_attribution_float_window, null);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
        // TYPE_SYSTEM_ALERT draws over other apps, and FLAG_NOT_FOCUSABLE with
        // FLAG_NOT_TOUCH_MODAL lets keys and outside touches reach the app below.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        floatView.setOnTouchListener(new FloatWindowTouchListener(this));
    }

    public static WindowManager.LayoutParams layoutParamsOf(ReportNumberView view)
    {
        return view.layoutParams;
    }

    public static View floatViewOf(ReportNumberView view)
    {
        return view.floatView;
    }

    public static Context appContextOf(ReportNumberView view)
    {
        return view.appContext;
    }

    public final void hideFloatWindow()
    {
        if (isShowing) {
            try {
                // Removing a view that is not attached throws IllegalArgumentException; it is
                // ignored so the flag is still reset.
                windowManager.removeView(floatView);
            } catch (IllegalArgumentException e) {
            }

            isShowing = false;
        }
    }

}
