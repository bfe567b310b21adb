package com.torrovik.mobileguard.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torrovik.mobileguard.R;

import unnamed.DeviceUtil;

/**
 * Custom ProgressBar which has text in addition to background and images.
 */
public class TextProgressBar extends ProgressBar {

	private String text;
	private Paint paint;
	private String hintText = "";
	private int bubbleX;
	private Boolean showText = false;
	private Boolean drawFlag = false;

	public TextProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(DeviceUtil.getTextSize(getContext()));
	}
	
	public final void setDrawFlag(Boolean flag) {
		drawFlag = flag;
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		// The bubble bitmap is decoded again on every draw.
		Bitmap bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.air_bubble);
		Paint bPaint        = new Paint();
		int y_pos_begin = (this.getHeight() / 2);
		int bar_w       = this.getWidth();
		
		// Drawing needs a progress set (showText, which setProgress sets with text) while the
		// screen's draw flag is on.
		if (showText && drawFlag) {
			canvas.drawBitmap(bubbleBitmap, bubbleX, y_pos_begin - (bubbleBitmap.getHeight()/2), bPaint);
			paint.setColor(Color.parseColor("#6B965E"));
			canvas.drawText(text, bubbleX + (bubbleBitmap.getWidth()/7), y_pos_begin + (bubbleBitmap.getHeight()/6), paint);
		}
		if (drawFlag) {
		}
	}
	
	@Override
	public void setProgress(int progress) {
		// For example, max 200 and progress 50 give 25.0, shown as "25%".
		float percent = (1.0f * progress / this.getMax()) * 100;
		text    = String.valueOf((int)percent) + "%";
		showText = true;
		// This uses the whole percent and an integer width per unit: width 350 gives 3, so percent
		// 50 puts the bubble at x 150. Before layout the width is 0, so x is 0.
		bubbleX = (this.getWidth()/100)*(int)percent;
		super.setProgress(progress);
	}

}
