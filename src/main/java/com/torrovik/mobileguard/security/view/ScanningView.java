/*
 * Drives the screen shown while a scan runs: a horizontal app list, the current package name, a
 * progress number, the scan type and two looping animations. The constructor inflates the layout,
 * builds a spinning block and a side-to-side scan line, and sizes the progress text from screen
 * density. The owning screen calls startScanAnimation when scanning begins, updates progress and
 * current app as it goes, and calls stopScanAnimation at the end, because both animations repeat
 * without limit.
 */
package com.torrovik.mobileguard.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.HorizontalListView;

import unnamed.DeviceUtil;

public class ScanningView extends LinearLayout {
	private Button cancelButton;
	private HorizontalListView appListView;
	private TextView currentAppText;
	private TextView progressText;
	private TextView scanTypeText;
	private TranslateAnimation scanLineAnimation;
	private RotateAnimation rotateAnimation;
	private float pixelSize;

	private int screenWidth;
	private int screenHeight;
	private ImageView scanLineImage;
	private ImageView rotateBlockImage;

	public ScanningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.child_scanning, this);

		appListView = ((HorizontalListView) findViewById(R.id.virus_horizontal_listview));

		currentAppText = ((TextView) findViewById(R.id.virus_scan_current_app));

		cancelButton = ((Button) findViewById(R.id.phonevirus_cancle_scan_bt));

		scanTypeText = ((TextView) findViewById(R.id.virus_scan_type));

		scanLineImage = ((ImageView) findViewById(R.id.virus_scan_line_iv));

		rotateBlockImage = ((ImageView) findViewById(R.id.virus_scan_rorate_block));

		progressText = ((TextView) findViewById(R.id.virus_scan_progress));

		// One linear interpolator is shared by both animations so they move at constant speed with
		// no easing.
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		// Turns a full circle about the image centre every 2 seconds; a repeat count of -1 means
		// it loops until cancelled.
		rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setDuration(2000L);
		rotateAnimation.setInterpolator(linearInterpolator);
		rotateAnimation.setRepeatCount(-1);

		screenWidth = DeviceUtil.getScreenWidth(getContext());
		screenHeight = DeviceUtil.getScreenHeight(getContext());
		// 200 dp in pixels, divided by 100 below, gives a bucket that grows with density: density
		// 1.0 gives 200 px and bucket 2, 1.5 gives 300 and bucket 3, 2.0 gives 400 and bucket 4.
		pixelSize = DeviceUtil.dipToPx(getContext(), 200.0F);

		// 按屏幕密度选择进度文字大小
		int i = (int) (pixelSize / 100.0F);
		float textSize = 50.0F;
		Log.i("scanview", "a" + i);
		// Buckets 2 to 6 pick 50, 60, 65, 67 or 69; any other bucket keeps the default 50.
		switch (i) {
		case 2:
			textSize = 50.0F;
			break;
		case 3:
			textSize = 60.0F;
			break;
		case 4:
			textSize = 65.0F;
			break;
		case 5:
			textSize = 67.0F;
			break;
		case 6:
			textSize = 69.0F;
			break;
		}
		// setTextSize(float) reads the value as scaled pixels (sp).
		progressText.setTextSize(textSize);

		// Swings the line horizontally from minus to plus a tenth of the screen width in pixels,
		// with integer division: a width of 1080 moves it from -108 to 108. Each pass lasts 700 ms
		// and repeats without limit; fillBefore applies the start position before the first frame.
		scanLineAnimation = new TranslateAnimation(-(screenWidth / 10), screenWidth / 10, 0.0F, 0.0F);

		scanLineAnimation.setDuration(700L);
		scanLineAnimation.setInterpolator(linearInterpolator);
		scanLineAnimation.setFillBefore(true);
		scanLineAnimation.setRepeatCount(-1);
	}

	/**
	 * Both animations loop forever once started, so each call here needs a later
	 * stopScanAnimation.
	 */
	public final void startScanAnimation() {
		scanLineImage.startAnimation(scanLineAnimation);
		rotateBlockImage.startAnimation(rotateAnimation);
	}

	public final void setProgress(int progress) {
		progressText.setText(String.valueOf(progress));
	}

	public final void setCancelClickListener(OnClickListener cancelClickListener) {
		cancelButton.setOnClickListener(cancelClickListener);
	}

	public final void setCurrentApp(String packageName) {
		currentAppText.setText(packageName);
	}

	/**
	 * Cancels both the rotation and the scan line animation.
	 */
	public final void stopScanAnimation() {
		rotateAnimation.cancel();
		scanLineAnimation.cancel();
	}

	public final void setScanType(int type) {
		// Like the result view's method label, the argument is a string resource id passed to
		// setText(int).
		scanTypeText.setText(type);
	}

	/**
	 * Exposes the inner list so the owning screen can attach its adapter and data.
	 */
	public final HorizontalListView getAppListView() {
		return this.appListView;
	}
}
