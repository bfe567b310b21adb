/*
 * Clips its child views to a shape with a curved bottom edge. init works out the arc depth once at
 * construction. onLayout rebuilds the clip path when the layout changes and both measured sides
 * are positive. dispatchDraw applies that path before drawing the children, and until the first
 * such layout the path is null, so children draw unclipped.
 */
package com.soldabex.safe.home.main.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.DimensionUtil;

public class ArcEffectLayout extends FrameLayout {

    private int viewHeight = 0;

    private int viewWidth = 0;

    /**
     * Vertical offset in pixels, used both to lift the bottom corners and to push the curve's
     * control point below the bottom edge.
     */
    private float arcDepth;

    private Path arcPath;

    public ArcEffectLayout(Context context) {
        super(context);
        init();
    }

    public ArcEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            if (viewWidth > 0 && viewHeight > 0) {
                // Clip shape: a rectangle whose bottom edge curves downward in an arc.
                Path path = new Path();
                path.moveTo(0, 0);
                path.lineTo(0, viewHeight - arcDepth);
                // A quadratic curve peaks halfway between its endpoints and its control point,
                // which here is exactly the bottom edge at the center; for example, h = 400 and d
                // = 20 put the corners at 380, the control point at 420 and the midpoint at 400.
                path.quadTo(viewWidth / 2, viewHeight + arcDepth, viewWidth,
                        viewHeight - arcDepth);
                path.lineTo(viewWidth, 0);
                path.close();
                arcPath = path;
            }
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG));
        if (arcPath != null) {
            canvas.clipPath(arcPath);
        }
        super.dispatchDraw(canvas);
        // restore drops the clip so it does not affect drawing that follows on the same canvas.
        canvas.restore();
    }

    private void init() {
        // Arc depth is scaled against a 1920px reference screen height.
        arcDepth = (float) (DimensionUtil.dpToPx(20.0F) * DimensionUtil.getScreenHeight() * 1.0 / 1920);
        // Before API level 18, clipPath is not supported on hardware-accelerated canvases, so this
        // view falls back to a software layer there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
