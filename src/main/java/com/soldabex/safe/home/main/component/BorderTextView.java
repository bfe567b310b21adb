/*
 * Draws a 2dp anti-aliased line across the bottom of a text view, after the normal drawing, so the
 * line sits over the text and background.
 */
package com.soldabex.safe.home.main.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import unnamed.BaseTextView;
import unnamed.DimensionUtil;

public class BorderTextView extends BaseTextView {

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#d0eaff"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DimensionUtil.dpToPx(2.0F));
        // The stroke is centered on the last pixel row, so part of its width extends below the
        // view's bottom edge; a new Paint is built on every draw.
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, mPaint);
    }
}
