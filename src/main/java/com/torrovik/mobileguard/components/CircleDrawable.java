/*
 * Draws a bitmap inside two concentric progress arcs that share one sweep value. The outer arc
 * grows clockwise from the bottom, and the inner arc grows counter-clockwise from the top. Builder
 * collects the colors, widths and bitmap, and setProgress stores the sweep and requests a redraw.
 * draw works out all geometry from the current bounds on every pass.
 */
package com.torrovik.mobileguard.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import unnamed.DisplayUtils;

/**
 * 绘制带内外两个进度环的圆形图片。
 */
public class CircleDrawable extends Drawable {
    /**
     * Sweep angle in degrees for both arcs, passed to drawArc without clamping.
     */
    private int mProgress;
    private Bitmap mBitmap;
    private final Paint mPaint = new Paint();
    // 外环颜色
    private int mRingColor;
    // 外环宽度
    private int mRingWidth;

    /**
     * Source rectangle covering the whole bitmap; it stays null when there is no bitmap, and draw
     * checks for the bitmap before using it.
     */
    private Rect mRect;
    /**
     * Reused by every draw; each inset below shrinks it from the previous step, so the steps must
     * run in this order.
     */
    private RectF mRectF;
    // 内环颜色
    private int mInnerRingColor;
    // 内环宽度
    private int mInnerRingWidth;

    /**
     * Callers go through CircleDrawable.Builder; the constructor is package-private.
     */
    CircleDrawable(Bitmap bitmap, int ringWidth, int ringColor,
            int innerRingWidth, int innerRingColor) {
        mPaint.setAntiAlias(true);
        mRectF = new RectF();
        mRingWidth = ringWidth;
        mRingColor = ringColor;
        mInnerRingColor = innerRingColor;
        mInnerRingWidth = innerRingWidth;

        mBitmap = bitmap;
        if (mBitmap != null)
            mRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // Example: bounds of 200x150 with a ring width of 10 give a diameter of 140 and r of 70,
        // with margins of (200-140)/2=30 and (150-140)/2=5 that center the circle's square; the
        // division is on ints, so an odd remainder loses half a pixel.
        int diameter = Math.min(bounds.width(), bounds.height()) - mRingWidth;
        int r = diameter / 2;
        float width = (bounds.width() - 2 * r) / 2;
        float height = (bounds.height() - 2 * r) / 2;

        // 绘制外环进度条
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mRingColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke is centered on its path, so pulling the oval in by half the ring width keeps
        // the outer ring inside the square; with the numbers above, the oval runs from 35,10 to
        // 165,140.
        int offset = mRingWidth / 2;
        mRectF.set(width + offset, height + offset, width + 2 * r - offset,
                height + 2 * r - offset);
        canvas.drawArc(mRectF, 90, mProgress, false, mPaint);

        // 绘制内环进度条
        mPaint.setStrokeWidth(mInnerRingWidth);
        mPaint.setColor(mInnerRingColor);
        // The inner arc sits 13dp inside the outer oval on each side.
        mRectF.inset(DisplayUtils.dpToPx(13.0F), DisplayUtils.dpToPx(13.0F));
        canvas.drawArc(mRectF, -90, -mProgress, false, mPaint);


        if (mBitmap != null && !mBitmap.isRecycled()) {
        	// Another 8dp in, so the bitmap is scaled into a rectangle 21dp inside the outer oval,
        	// drawn with the same paint and so with the same alpha and color filter.
        	mRectF.inset(DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(8.0F));
            canvas.drawBitmap(mBitmap, mRect, mRectF, mPaint);
        }
        
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidateSelf();
    }

    /**
     * Fields left unset stay 0 or null; a null bitmap gives rings only.
     */
    public static class Builder {
        Bitmap	bitmap;
        int		innerRingColor;
        int		innerRingWidth;
        int		ringColor;
        int		ringWidth;

        public CircleDrawable create() {
            return new CircleDrawable( bitmap, ringWidth, ringColor,
                    innerRingWidth, innerRingColor);
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setInnerRingColor(int innerRingColor) {
            this.innerRingColor = innerRingColor;
            return this;
        }

        public Builder setInnerRingWidth(int innerRingWidth) {
            this.innerRingWidth = innerRingWidth;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

    }
}
