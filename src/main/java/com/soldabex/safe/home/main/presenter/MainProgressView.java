/*
 * Draws an animated circular scan dial: a gradient arc that sweeps open and spins, an inner ring
 * that grows outward, a title and subtitle that fade in, an optional logo, and rubbish bitmaps
 * pulled toward the centre. init reads sizes and colours and creates paints, onLayout fixes the
 * centre and derives the arc rectangle, text positions, gradient and icon bounds, and onDraw
 * paints from fields that five ValueAnimators, built in onAttachedToWindow, keep changing. Of the
 * five, only the rotation animator calls invalidate, so its frames also draw the other four's
 * changes; detaching cancels all of them.
 */
package com.soldabex.safe.home.main.presenter;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.soldabex.safe.R;

import java.util.List;
import java.util.Random;

import unnamed.Rubbish;
import unnamed.RubbishFactory;

/**
 * 首页自定义控件
 *
 */
public class MainProgressView extends View {
    private static final String TAG = MainProgressView.class.getSimpleName();

    /**
     * 是否开启动画
     */
    private boolean attached = false;

    /**
     * 圆弧半径
     */
    int arcRadius;

    /**
     * 内圆当前半径
     */
    float circleRadius;
    /**
     * Fixed radius the inner ring starts from; rubbish closer than this to the centre is always
     * marked finished.
     */
    float innerRadius;
    /**
     * 内圆画笔宽度
     */
    private float circleStrokeWidth;

    /**
     * 渐变颜色
     */
    private int[] gradientColors;

    /**
     * 画扫描动画圆弧的画笔
     */
    Paint arcPaint;

    /**
     * 画内圆的画笔
     */
    Paint circlePaint;

    /**
     * 主标题画笔
     */
    TextPaint titlePaint;

    /**
     * 辅标题画笔
     */
    TextPaint subTitlePaint;

    /**
     * 画笔的宽度
     */
    float strokeWidth;

    /**
     * paint最小的宽度。用于计算paint宽度变化的范围
     */
    float strokeMin;

    /**
     * 最大范围 - 最小范围
     */
    float strokeRange;

    /**
     * 扫描动画的起始角度
     */
    float startAngle;

    /**
     * 扫描动画的跨角范围
     */
    float sweepAngle;
    /**
     * Square bounds of the arc; its half-side is arcRadius minus the current stroke growth, set in
     * onLayout and widened by the fade-out animator as the stroke thins.
     */
    RectF arcRect;

    /**
     * Centre of the view in pixels, zero until the first onLayout; every drawing position and the
     * setters' recentring use it.
     */
    int centerX;
    int centerY;

    /**
     * 主标题及辅标题的Y坐标
     */
    float titleY;
    /**
     * Left edges that centre each text horizontally, computed from the measured text width.
     */
    private float titleX;
    private float subTitleX;
    float subTitleY;

    private int titleGap;

    /**
     * Amount the logo bounds extend past arcRadius on every side.
     */
    private int iconPadding;
    /**
     * 各组动画
     */
    private ValueAnimator rotationAnimator;
    /**
     * All five start together on attach; start delays of 500 ms, and 900 ms for the ring, stagger
     * the effects.
     */
    private ValueAnimator arcAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator overshootAnimator;
    private ValueAnimator textAnimator;

    /**
     * 标题
     */
    private String titleText = "一键体检";

    /**
     * 子标题
     */
    private String subTitleText = "病毒查杀  手机加速";

    /**
     * Set true by the arc animator once the sweep passes 90 percent and never reset in this class,
     * so the logo stays drawn afterwards.
     */
    boolean showIcon = false;
    Drawable iconDrawable;

    /**
     * 垃圾列表、垃圾图标及其画笔
     */
    private List<Rubbish> rubbishes;
    /**
     * Shared paint whose alpha is overwritten with each rubbish item's alpha before its bitmap is
     * drawn.
     */
    private Paint bitmapPaint;
    private Bitmap rubbishBitmap;

    public MainProgressView(Context context) {
        super(context);
        init(context);
    }

    public MainProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every paint except bitmapPaint starts at alpha 0, so the dial stays invisible until the
     * animators raise it. strokeRange is how far the arc stroke can thin; a 10 px stroke with a 4
     * px minimum gives 6 px. startAngle 270 puts the arc start at the top, because Canvas angles
     * run clockwise from three o'clock.
     */
    private void init(Context context) {
        final Resources res = context.getResources();
        arcRadius = res.getDimensionPixelSize(R.dimen.main_arc_circle_radius);
        innerRadius = res.getDimensionPixelSize(R.dimen.main_inner_circle_radius);
        strokeWidth = res.getDimensionPixelSize(R.dimen.main_arc_stroke_width);
        strokeMin = res.getDimensionPixelSize(R.dimen.main_arc_stroke_min);
        circleStrokeWidth = res.getDimensionPixelSize(R.dimen.main_inner_circle_stroke_width);

        titleGap = res.getDimensionPixelSize(R.dimen.main_title_gap);
        iconPadding = res.getDimensionPixelSize(R.dimen.main_icon_padding);

        final int titleTextSize = res.getDimensionPixelSize(R.dimen.main_title_text_size);
        final int subTitleTextSize = res.getDimensionPixelSize(R.dimen.main_sub_title_text_size);

        final int titleColor = res.getColor(R.color.white);
        final int subTitleColor = res.getColor(R.color.white_face);

        final int arcEnd = res.getColor(R.color.main_arc_end);
        final int arcCenter = res.getColor(R.color.main_arc_center);

        final int circleColor = res.getColor(R.color.main_inner_circle);

        // The end colour sits at both ends of the sweep, so the colours at 0 and 360 degrees match
        // and the ring shows no seam.
        gradientColors = new int[]{arcEnd, arcCenter, arcEnd};
        strokeRange = strokeWidth - strokeMin;
        circleRadius = innerRadius;
        startAngle = 270;
        sweepAngle = 0f;

        arcPaint = new Paint();
        arcPaint.setAlpha(0);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setAlpha(0);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleStrokeWidth);

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setAlpha(0);
        titlePaint.setFakeBoldText(true);

        subTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        subTitlePaint.setColor(subTitleColor);
        subTitlePaint.setTextSize(subTitleTextSize);
        subTitlePaint.setAlpha(0);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        iconDrawable = res.getDrawable(R.drawable.icon_main_logo_circle);
        // The cast requires this resource to decode to a BitmapDrawable; the same bitmap is drawn
        // for every rubbish item.
        rubbishBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.zhuzhuang)).getBitmap();

        arcRect = new RectF();
        int rubbishDrawSize = 800;
        // Requests ten items from the factory with 800 passed as both size arguments; onDraw
        // animates whatever this list holds until setRubbishes replaces it.
        rubbishes = new RubbishFactory().create(10, rubbishDrawSize, rubbishDrawSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The centre and every position derived from it are recomputed on each layout pass, so the
        // dial follows size changes.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // Matches the fade-out animator's starting value (value 1, full stroke), so the rectangle
        // stays the inner, thick-stroke one until that animator runs.
        float rectRadius = arcRadius - strokeRange / 1;
        arcRect.set(centerX - rectRadius, centerY - rectRadius, centerX + rectRadius,
                centerY + rectRadius);

        titleX = centerX - titlePaint.measureText(titleText) / 2;
        subTitleX = centerX - subTitlePaint.measureText(subTitleText) / 2;

        // ascent is negative and descent positive, so their sum is usually negative and
        // subtracting a quarter of it lowers the baseline; ascent -40 and descent 10 give centerY
        // + 7.5.
        titleY = centerY - (titlePaint.descent() + titlePaint.ascent()) / 4;
        // Puts the subtitle baseline one subtitle line height plus titleGap below the title
        // baseline; the text animator later nudges both upward.
        subTitleY = titleY - (subTitlePaint.descent() + subTitlePaint.ascent()) + titleGap;

        // The gradient is anchored to canvas coordinates around the centre, not to the arc, so it
        // stays still unless the canvas itself is rotated.
        SweepGradient gradient = new SweepGradient(centerX, centerY, gradientColors,
                new float[]{0f, 0.5f, 1.0f});
        arcPaint.setShader(gradient);

        // Square logo bounds of side 2 * (arcRadius + iconPadding), centred on the view.
        iconDrawable.setBounds(centerX - arcRadius - iconPadding, centerY - arcRadius -
                        iconPadding, centerX + arcRadius + iconPadding,
                centerY + arcRadius + iconPadding);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring is drawn first so the arc, text, logo and rubbish paint over it.
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);

        // A partial arc shows the spin through its moving start angle. A full circle looks the
        // same from any start, so the canvas is rotated by startAngle instead; that turns the
        // fixed sweep gradient and keeps the spin visible.
        if (sweepAngle != 360f) {
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
        } else {
            canvas.save();//保存当前画布状态
            canvas.rotate(startAngle, centerX, centerY);//画布旋转
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
            canvas.restore();
        }

        canvas.drawText(titleText, titleX, titleY, titlePaint);
        canvas.drawText(subTitleText, subTitleX, subTitleY, subTitlePaint);

        if (showIcon) {
            iconDrawable.draw(canvas);
        }

        int size = rubbishes.size();
        if (size > 0) {
            // One timestamp per frame, so every item in the frame is timed against the same
            // instant.
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < size; i++) {
                Rubbish rubbish = rubbishes.get(i);
                // startTime values below 4000 are taken as a delay from now and converted once to
                // an absolute time, after which this branch is skipped; an item with delay 300
                // first drawn at time T starts moving at T + 300.
                if (rubbish.startTime < 4000) {
                    rubbish.startTime = rubbish.startTime + currentTime;//加上开始动画时间点（此时为正数）
                }

                long diff = currentTime - rubbish.startTime;
                if (diff >= 0) {
                    float r = (float) Math.sqrt(Math.pow(Math.abs(centerX - rubbish.x), 2) +
                            Math.pow(Math.abs(centerY - rubbish.y), 2));
                    // Inside the arc each frame has a one-in-two chance to end the item, so items
                    // vanish at random while crossing the ring; inside the inner ring they always
                    // end.
                    if (r < arcRadius) {
                        rubbish.finished = rubbish.finished || new Random().nextInt(2) == 0;
                        // 进入内圆后不再绘制
                        if (r < innerRadius) rubbish.finished = true;
                    }

                    // Items move for at most 1000 ms after their start; after that, or once
                    // finished, they stay finished and are no longer drawn.
                    if (!rubbish.finished && !(diff > 1000.0f)) {
                        // scale grows linearly from 0 to 1 over that second, and each frame moves
                        // the item that fraction of its remaining distance, so it speeds inward;
                        // at diff 500 it covers half of what remains.
                        float scale = (float) Math.pow(diff / 1000.0f, 1);
                        rubbish.x += (centerX - rubbish.x) * scale;
                        rubbish.y += (centerY - rubbish.y) * scale;
                        // orbitAngle is absolute, 450 degrees over the second (225 at 500 ms),
                        // while rotation is added to on every frame, so the spin total depends on
                        // the frame count.
                        rubbish.orbitAngle = 450 * diff / 1000.0f;
                        rubbish.rotation = (int) (rubbish.rotation + 360L * diff / 1000.0f);
                    } else {
                        rubbish.finished = true;
                    }
                }

                if (!rubbish.finished) {
                    canvas.save();
                    // Rotating the canvas about the centre swings the item along an orbit while
                    // its x and y close in, giving a spiral path.
                    canvas.rotate(rubbish.orbitAngle, centerX, centerY);

                    // Translating and then rotating about the translated point spins the bitmap
                    // around its top-left corner at x, y.
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(rubbish.x, rubbish.y);
                    matrix.postRotate(rubbish.rotation, rubbish.x, rubbish.y);

                    bitmapPaint.setAlpha(rubbish.alpha);
                    canvas.drawBitmap(rubbishBitmap, matrix, bitmapPaint);

                    canvas.restore();
                }
            }
        }


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animators are built only when the flag is clear; onDetachedFromWindow clears it, so a
        // later attach builds fresh ones, and every attach starts all five from the beginning.
        if (!attached) {
            rotationAnimator = createAnimator(0f, 1f, 4000, 500, null, new ValueAnimator
                    .AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Four and a half turns over the run: value 0 gives 270 (top), 0.5 gives 1080
                    // mod 360 = 0, and 1 gives 1890 mod 360 = 90.
                    startAngle = value * 1620.0f + 270.0f;
                    startAngle %= 360;
                    invalidate();
                }
            });
            arcAnimator = createAnimator(0f, 1f, 2000, 500, new
                    AccelerateDecelerateInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float fraction = (float) animation.getAnimatedValue();
                            sweepAngle = 0 + 360 * fraction;
                            // Alpha rises from 20 to 191 as the sweep completes.
                            arcPaint.setAlpha((int) (20.4d + 171 * fraction));

                            if (fraction > 0.9d) {
                                // Fades the logo in over the last tenth of the sweep: fraction
                                // 0.95 gives 127 and 1.0 gives 255.
                                iconDrawable.setAlpha((int) (2550 * (fraction - 0.9d)));
                                showIcon = true;
                            }
                        }
                    });
            fadeOutAnimator = createAnimator(1f, 0f, 4000, 500, new DecelerateInterpolator(2),
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            // value runs from 1 to 0, so the stroke thins from full width to
                            // strokeMin while the rectangle's radius grows by the same amount,
                            // ending at arcRadius.
                            strokeWidth = strokeMin + strokeRange * value;
                            arcPaint.setStrokeWidth(strokeWidth);
                            float arcRect_radius = arcRadius - (strokeWidth - strokeMin) / 1;
                            arcRect.set(centerX - arcRect_radius, centerY - arcRect_radius, centerX +
                                    arcRect_radius, centerY + arcRect_radius);
                        }
                    });
            overshootAnimator = createAnimator(0f, 1f, 3700, 900, new OvershootInterpolator(2.5f)
                    , new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            // The overshoot interpolator briefly pushes value above 1, so the ring
                            // swells past arcRadius before settling on it.
                            circleRadius = innerRadius + (arcRadius - innerRadius) * value;

                            // Alpha scales up to 140 and stays clamped there while the overshoot
                            // keeps value at or above 1.
                            if (value < 1) {
                                int alpha = (int) (140 * value);
                                circlePaint.setAlpha(alpha);
                            } else {
                                circlePaint.setAlpha(140);
                            }
                        }
                    });
            textAnimator = createAnimator(0f, 1f, 4000, 500, null,
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            // The title fades in while value is between 0.2 and 0.4, with alpha
                            // (value - 0.2) * 1275: 127 at 0.3, near 255 close to 0.4. Up to 0.3
                            // the baseline also rises 4 * value px on each update, so the total
                            // rise depends on the frame count.
                            if (value > 0.2 && value < 0.4d) {
                                if (value <= 0.3) {
                                    titleY -= 4 * value;
                                }

                                titlePaint.setAlpha((int) ((value - 0.2) / 2.0 * 2550.0));
                            }
                            // The subtitle fades in the same way, one tenth earlier, between 0.1
                            // and 0.3.
                            if (value > 0.1 && value < 0.3d) {
                                subTitlePaint.setAlpha((int) ((value - 0.1) / 2.0 * 2550.0));
                            }
                            // The subtitle rises in the same frames and by the same steps as the
                            // title.
                            if (value > 0.2 && value <= 0.3) {
                                subTitleY -= 4 * value;
                            }
                        }
                    });
            attached = true;
        }
        rotationAnimator.start();
        arcAnimator.start();
        fadeOutAnimator.start();
        overshootAnimator.start();
        textAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops each animator at its current value, so the fields keep whatever the
        // last frame set.
        if (attached) {
            rotationAnimator.cancel();
            arcAnimator.cancel();
            fadeOutAnimator.cancel();
            overshootAnimator.cancel();
            textAnimator.cancel();
            attached = false;
        }
    }

    /**
     * 设置主标题文本
     *
     * @param text 主标题
     */
    public void setTitle(String text) {
        // titleX is recentred here and again in onLayout.
        titleText = text;
        titleX = centerX - titlePaint.measureText(titleText) / 2;
        invalidate();
    }

    /**
     * 设置副标题内容
     *
     * @param text 副标题
     */
    public void setSubTitle(String text) {
        // Recentres using the current centerX, which is 0 before the first layout; onLayout
        // recentres again afterwards.
        subTitleText = text;
        subTitleX = centerX - subTitlePaint.measureText(subTitleText) / 2;
        invalidate();
    }

    /**
     * 设置要绘制的垃圾列表
     *
     * @param rubbishes 垃圾列表
     */
    public void setRubbishes(List<Rubbish> rubbishes) {
        // Replaces the list onDraw walks on every frame; it must not be null, since onDraw calls
        // size() on it. Unlike the title setters, this one requests no redraw.
        this.rubbishes = rubbishes;
    }

    /**
     * Builds a float animator running from start to end with the given timing; a null interpolator
     * gives ValueAnimator's default progress curve.
     */
    private static ValueAnimator createAnimator(float start, float end, long duration, long
            delay, TimeInterpolator interpolator, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{start, end});
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(listener);
        return animator;
    }
}
