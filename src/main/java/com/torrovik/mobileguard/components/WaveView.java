/*
 * Draws a circular water gauge whose wave is rendered once into a bitmap at the view's size, then
 * moved and stretched by a shader matrix instead of being redrawn. onSizeChanged builds the
 * shader. onDraw positions it from the four ratio fields and paints it in a circle under a
 * gradient overlay and an optional border. No wave is drawn until setShowWave(true) has been
 * called and the view has a non-zero size.
 */
package com.torrovik.mobileguard.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

	private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
	private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
	private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
	private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;

	/**
	 * Derived in createShader from the view size and the DEFAULT_ constants; mDefaultWaterLevel is
	 * also the pivot for vertical scaling in onDraw.
	 */
	private float mDefaultAmplitude;
	private float mDefaultWaterLevel;
	private double mDefaultAngularFrequency;

	private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
	private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;
	private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
	private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;

	private Paint mViewPaint;
	private Paint mBorderPaint;
	private BitmapShader mWaveShader;
	private Matrix mShaderMatrix;
	private LinearGradient mLinearGradient;
	/**
	 * Static, so every WaveView shares it; while true, setAmplitudeRatio stores the new value
	 * without requesting a redraw.
	 */
	public static boolean iscancle=false;
	/**
	 * Whether to draw wave
	 */
	private boolean mShowWave;

	public WaveView(Context context) {
		super(context);

		init();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void createShader() {
		// One full sine period spans the width. A height of 200 gives an amplitude of 10 and a
		// level of 100, so the curve runs between y 90 and y 110.
		mDefaultAngularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO / getWidth();
		mDefaultAmplitude = getHeight() * DEFAULT_AMPLITUDE_RATIO;
		mDefaultWaterLevel = getHeight() * DEFAULT_WATER_LEVEL_RATIO;

		Bitmap mDefaultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mDefaultBitmapCanvas = new Canvas(mDefaultBitmap);

		final int wavelength =getWidth()/4;

		final int endX = getWidth() ;
		final int endY = getHeight();

		Paint mWavePaint = new Paint();
		mWavePaint.setColor(Color.parseColor("#d9ffa2"));
		mWavePaint.setAlpha(130);

		Paint waterpaint=new Paint();
		waterpaint.setColor(Color.parseColor("#d9ffa2"));
		waterpaint.setAlpha(160);
		for (int beginX = 0; beginX < endX; beginX++) {
			// The second wave is the same curve shifted a quarter width with wrap-around: at width
			// 400, column 350's height is drawn at x = (350 + 100) % 400 = 50.
			int wx=(beginX+wavelength)%endX;
			double wy = Math.sin(mDefaultAngularFrequency * beginX);
			int beginY = (int) (mDefaultWaterLevel + mDefaultAmplitude * wy);
			mDefaultBitmapCanvas.drawLine(beginX, beginY, beginX, endY, mWavePaint);
			mDefaultBitmapCanvas.drawLine(wx, beginY, wx, endY, waterpaint);
		}

		// REPEAT across lets horizontal shifts tile seamlessly, since the bitmap holds exactly one
		// period; CLAMP vertically extends the edge rows.
		mWaveShader = new BitmapShader(mDefaultBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		mViewPaint.setShader(mWaveShader);
	}

	private void init() {
		mShaderMatrix = new Matrix();
		mViewPaint = new Paint();
	}

	public float getAmplitudeRatio() {
		return mAmplitudeRatio;
	}

	public float getWaterLevelRatio() {
		return mWaterLevelRatio;
	}

	public float getWaveLengthRatio() {
		return mWaveLengthRatio;
	}

	public float getWaveShiftRatio() {
		return mWaveShiftRatio;
	}

	public boolean isShowWave() {
		return mShowWave;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (mShowWave && mWaveShader != null) {

			if (mViewPaint.getShader() == null) {
				mViewPaint.setShader(mWaveShader);
			}
			mViewPaint.setAntiAlias(true);

			// Scales about the default level, then shifts: an amplitude ratio of 0.1 doubles the
			// wave height, and a level ratio of 0.7 at height 200 moves the wave by (0.5 - 0.7) ×
			// 200 = -40, upward.
			mShaderMatrix.setScale(mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO, mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO, 0, mDefaultWaterLevel);
			mShaderMatrix.postTranslate(mWaveShiftRatio * getWidth(), (DEFAULT_WATER_LEVEL_RATIO - mWaterLevelRatio) * getHeight());

			mWaveShader.setLocalMatrix(mShaderMatrix);

			float borderWidth = mBorderPaint == null ? 0 : mBorderPaint.getStrokeWidth();
			float radius = getWidth() / 2f - borderWidth;
			// background
			Paint paint=new Paint();
			paint.setAntiAlias(true);
			paint.setAlpha(80);
			mLinearGradient = new LinearGradient(0, getHeight(), 0, 0,
					new int[]{Color.parseColor("#94c44a"),Color.parseColor("#356929")},null,Shader.TileMode.CLAMP);
			paint.setShader(mLinearGradient);
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mViewPaint);
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
		} else {
			mViewPaint.setShader(null);
		}


		if (mBorderPaint != null) {
			mBorderPaint.setAntiAlias(true);
			// The stroke is centred on the path, so a radius of (width - stroke)/2 keeps it in
			// bounds: width 200 and stroke 10 give radius 95, painted from 90 to 100.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - mBorderPaint.getStrokeWidth()) / 2f, mBorderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A zero-sized view cannot back a bitmap, so the shader waits for a real size; each new
		// size rebuilds it.
		if (w > 0 && h > 0) {
			createShader();
		}
	}

	public void setAmplitudeRatio(float amplitudeRatio) {
		if (this.mAmplitudeRatio != amplitudeRatio) {
			this.mAmplitudeRatio = amplitudeRatio;
			if(iscancle==false)
			{
				invalidate();
			}

		}
	}

	public void setBorder(int width, int color) {
		if (mBorderPaint == null) {
			mBorderPaint = new Paint();
			mBorderPaint.setStyle(Paint.Style.STROKE);
		}

		mBorderPaint.setColor(color);
		mBorderPaint.setStrokeWidth(width);

		invalidate();
	}

	public void setShowWave(boolean showWave) {
		mShowWave = showWave;
	}

	public void setWaterLevelRatio(float waterLevelRatio) {
		if (this.mWaterLevelRatio != waterLevelRatio) {
			this.mWaterLevelRatio = waterLevelRatio;

			invalidate();
		}
	}

	/**
	 * Unlike most setters this one does not invalidate, and neither does setShowWave; the value
	 * applies on the next draw.
	 */
	public void setWaveLengthRatio(float waveLengthRatio) {
		this.mWaveLengthRatio = waveLengthRatio;
	}

	public void setWaveShiftRatio(float waveShiftRatio) {
		if (this.mWaveShiftRatio != waveShiftRatio) {
			this.mWaveShiftRatio = waveShiftRatio;

			invalidate();
		}
	}
}
