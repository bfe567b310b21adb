/*
 * Draws an analog clock from three bitmap resources: a dial plus hour and minute hands. Each hand
 * is stretched to the dial's bounds and rotated about the dial centre according to the current
 * time in the GMT+08:00 zone. The constructor loads the bitmaps, records the dial size and half
 * the screen size, and posts a ticker runnable to a Handler; outside code reaches that runnable
 * through getTicker. onMeasure reports the dial bitmap's size, and onDraw scales the whole drawing
 * down when the dial is wider or taller than half the screen.
 */
package com.torrovik.mobileguard.phonesteal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.torrovik.mobileguard.R;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.ClockTicker;

public class MyQAnalogClock extends View {
	int centerX;
	int centerY;
	Bitmap hourHandBitmap;
	BitmapDrawable hourHandDrawable;
	Bitmap minuteHandBitmap;
	BitmapDrawable minuteHandDrawable;
	Bitmap placeholderBitmap;
	BitmapDrawable placeholderDrawable;
	int drawableWidth;
	int drawableHeight;
	Bitmap dialBitmap;
	BitmapDrawable dialDrawable;
	int dialHeight;
	int dialWidth;
	int dialCenterX;
	int dialCenterY;
	private Runnable ticker = new ClockTicker(this);
	private String timeZoneId;
	Paint paint;
	public Handler handler;

	/**
	 * Inflation from XML goes through the same setup as direct construction, passing the zone
	 * string along.
	 */
	public MyQAnalogClock(Context context, AttributeSet attrs) {
		this(context, "GMT+08:00");
	}

	/** 固定使用 GMT+08:00，传入的时区不生效 **/
	public MyQAnalogClock(Context context, String timeZoneId) {
		super(context);
		this.timeZoneId = "GMT+08:00";

		// Half the screen's pixel width and height serve as the size limit that onDraw checks to
		// decide whether to scale.
		centerX = getResources().getDisplayMetrics().widthPixels / 2;
		centerY = getResources().getDisplayMetrics().heightPixels / 2;
		hourHandBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.shizhen);
		hourHandDrawable = new BitmapDrawable(hourHandBitmap);

		minuteHandBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.fenzhen);
		minuteHandDrawable = new BitmapDrawable(minuteHandBitmap);

		placeholderDrawable = new BitmapDrawable(placeholderBitmap);
		drawableWidth = placeholderDrawable.getIntrinsicWidth();

		dialBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.android_clock_dial);

		dialDrawable = new BitmapDrawable(dialBitmap);
		dialWidth = dialBitmap.getWidth();
		dialHeight = dialBitmap.getHeight();
		// Dial centre in dial-bitmap coordinates; it is the pivot for both the scaling and the
		// hand rotations.
		dialCenterX = (dialWidth / 2);
		dialCenterY = (dialHeight / 2);

		paint = new Paint();
		paint.setColor(Color.BLUE);

		handler = new Handler();
		// The ticker is queued on the Handler bound to the constructing thread's looper, so it
		// runs only after this constructor returns.
		handler.post(ticker);

	}

	/**
	 * Static accessor that hands the private ticker runnable to outside code.
	 */
	public static Runnable getTicker(MyQAnalogClock myQAnalogClock) {
		return myQAnalogClock.ticker;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));

		// HOUR is the 12-hour field (0 to 11), so each hour adds 30 degrees and each minute moves
		// the hour hand a further half degree; at 3:30 the hour hand is at 30/60*30 + 3*30 = 105
		// degrees and the minute hand at 6*30 = 180 degrees.
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		calendar.get(Calendar.SECOND);

		float hourRotation = minute / 60.0f * 30.0f + hour * 30.0f;

		float minuteRotation = 6.0f * minute;

		boolean changedSize = false;
		// 表盘宽或高超过屏幕的一半时，以表盘中心缩小绘制
		if (centerX < dialWidth || centerY < dialHeight) {
			// Records the extra save so the matching restore at the end runs only when this branch
			// was taken.
			changedSize = true;
			float scaleHeight = (float) centerY / dialHeight;
			float scaleWidth = (float) centerX / dialWidth;

			float scale = Math.min(scaleWidth, scaleHeight);
			canvas.save();
			canvas.scale(scale, scale, dialCenterX, dialCenterY);
		}

		// The dial is drawn at the origin at its own size, inside any scaling applied above.
		dialDrawable.setBounds(0, 0, dialWidth, dialHeight);
		dialDrawable.draw(canvas);

		drawableWidth = hourHandDrawable.getIntrinsicWidth();
		drawableHeight = hourHandDrawable.getIntrinsicHeight();

		//以表盘的中心为轴，拉动指针的旋转角度。
		canvas.save();
		canvas.rotate(hourRotation, dialCenterX, dialCenterY);
		// The hand bitmap is stretched to the full dial rectangle, so rotating about the dial
		// centre turns it about the same point whatever the hand image's own size.
		hourHandDrawable.setBounds(0, 0, dialWidth, dialHeight);
		hourHandDrawable.draw(canvas);
		// Restoring here undoes the hour rotation, so the minute hand is rotated from the
		// unrotated (or only scaled) canvas rather than on top of the hour angle.
		canvas.restore();

		drawableWidth = minuteHandDrawable.getIntrinsicWidth();
		drawableHeight = minuteHandDrawable.getIntrinsicHeight();

		canvas.save();
		canvas.rotate(minuteRotation, dialCenterX, dialCenterY);
		minuteHandDrawable.setBounds(0, 0, dialWidth, dialHeight);
		minuteHandDrawable.draw(canvas);
		canvas.restore();

		// Pops the scale save from above, leaving the canvas save count as it was on entry.
		if (changedSize)
			canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs from the parent are ignored; the view always asks for exactly the dial
		// bitmap's pixel size.
		setMeasuredDimension(dialBitmap.getWidth(), dialBitmap.getHeight());
	}

}
