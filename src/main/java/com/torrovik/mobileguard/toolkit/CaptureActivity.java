/*
 * Scans barcodes from a live camera preview and passes each result given to handleDecodeResult on
 * to ResultActivity. onResume builds a fresh CameraManager. It then opens the camera at once if
 * the preview surface already exists, or registers for surface callbacks so that surfaceCreated
 * opens it later; hasSurface, which the surface callbacks set and clear, chooses between the two.
 * Opening the camera also creates the CaptureActivityHandler and maps the on-screen crop frame
 * into camera-resolution coordinates in cropRect. onPause stops the handler and closes the camera,
 * so each resume starts a new camera session.
 */
package com.torrovik.mobileguard.toolkit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;

import java.io.IOException;

import unnamed.CustomDialog;
import unnamed.BeepManager;
import unnamed.CameraManager;
import unnamed.CaptureActivityHandler;
import unnamed.CloseDialogListener;
import unnamed.InactivityTimer;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private static String URL_PATTERN = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
	private CaptureActivityHandler handler;
	/**
	 * True between surfaceCreated and surfaceDestroyed. It lets onResume open the camera directly
	 * when the surface outlived a pause, and keeps surfaceCreated from opening it a second time.
	 */
	private boolean hasSurface = false;
	private RelativeLayout containerView;
	private RelativeLayout cropView;
	private View scanLineView;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private CameraManager cameraManager;
	private SurfaceView previewView = null;
	/**
	 * Crop frame in camera-resolution coordinates. It stays null until initCrop runs after the
	 * camera opens, and handleDecodeResult reads its size.
	 */
	private Rect cropRect = null;
	private final static String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * A null holder throws before the try, so it is not turned into the error dialog. An already
	 * open camera returns early, so a late surface callback after onResume has opened it does
	 * nothing. initCrop must follow openDriver because it reads the camera resolution. Any
	 * IOException or RuntimeException shows the error dialog instead.
	 */
	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				// The handler is made at most once per resume, because onResume and onPause reset
				// it to null.
				handler = new CaptureActivityHandler(this, cameraManager);
			}
			initCrop();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			displayFrameworkBugMessageAndExit();
		}
	}

	/**
	 * Reads the status bar height by reflection on the platform's internal dimension resource
	 * class. Any failure is printed and gives 0, which leaves the crop top uncorrected.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> clazzR = Class.forName("com.android.internal.R$dimen");
			Object r = clazzR.newInstance();
			int idStatusHeight = Integer.parseInt(clazzR.getField("status_bar_height").get(r).toString());
			statusBarHeight = getResources().getDimensionPixelSize(idStatusHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Only the left button stays visible and it closes the dialog through CloseDialogListener.
	 * Nothing is shown if the activity is already finishing.
	 */
	private void displayFrameworkBugMessageAndExit() {
		CustomDialog dialog = new CustomDialog(this, R.string.cmcc_warm, R.string.camer_error);
		dialog.setAllButtonGone();
		dialog.setButtonVisibility(R.id.btn_left, true);
		dialog.setButtonOnClickListener(R.id.btn_left, new CloseDialogListener(this, dialog));
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * The resolution's y is used as width and x as height, swapping the axes. Example: camera
	 * 1920x1080 gives cameraWidth 1080 and cameraHeight 1920; with a 720x1280 container and a
	 * 400x400 crop at (160, 300), the result is x=160*1080/720=240, y=300*1920/1280=450, size
	 * 600x600, so Rect(240,450,840,1050). Integer division truncates, and an unmeasured container
	 * of width 0 throws ArithmeticException, which initCamera2 catches.
	 */
	private void initCrop() {
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;
		/** 获取布局中扫描框的位置信息 */
		int[] location = new int[2];
		cropView.getLocationInWindow(location);
		int cropLeft = location[0];
		// getLocationInWindow measures from the window top, so the status bar height is taken off.
		int cropTop = location[1] - getStatusBarHeight();
		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();

		/** 获取布局容器的宽高 */
		int containerWidth = containerView.getWidth();
		int containerHeight = containerView.getHeight();

		/** 计算最终截取的矩形的左上角顶点x坐标 */
		int x = cropLeft * cameraWidth / containerWidth;
		/** 计算最终截取的矩形的左上角顶点y坐标 */
		int y = cropTop * cameraHeight / containerHeight;

		/** 计算最终截取的矩形的宽度 */
		int width = cropWidth * cameraWidth / containerWidth;
		/** 计算最终截取的矩形的高度 */
		int height = cropHeight * cameraHeight / containerHeight;

		/** 生成最终的截取的矩形 */
		cropRect = new Rect(x, y, width + x, height + y);
	}

	public final Handler getHandler() {
		return handler;
	}

	/**
	 * The bundle must be non-null and cropRect already set. The raw text is classified with
	 * ZXing's ResultParser, and the crop size, the text under "result" and the type under "type"
	 * are added before ResultActivity starts.
	 */
	public final void handleDecodeResult(Result rawResult, Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();
		ParsedResultType type = ResultParser.parseResult(rawResult).getType();
		bundle.putInt("width", cropRect.width());
		bundle.putInt("height", cropRect.height());
		bundle.putString("result", rawResult.getText());
		bundle.putSerializable("type", type);
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public final CameraManager getCameraManager() {
		return cameraManager;
	}

	public final Rect getCropRect() {
		return cropRect;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake while scanning.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);
		previewView = (SurfaceView) findViewById(R.id.capture_preview);

		containerView = (RelativeLayout) findViewById(R.id.capture_container);
		cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLineView = findViewById(R.id.capture_scan_line);
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		// Slides the scan line from the parent's top to 95% of its height every 3 seconds; repeat
		// count -1 repeats forever.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.95f);
		animation.setDuration(3000);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLineView.startAnimation(animation);
	}

	@Override
	protected final void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected final void onPause() {
		// Stops and clears the decode handler before the camera driver is closed below; the null
		// lets initCamera2 build a new one next time.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// With no surface, the callback added in onResume is removed. With a surface, it stays
		// registered so that surfaceDestroyed can still clear hasSurface.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = previewView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// Any camera left from an earlier session is closed before its manager is replaced.
		if (cameraManager != null) {
			cameraManager.closeDriver();
		}
		cameraManager = new CameraManager(getApplication());
		handler = null;
		if (hasSurface) {
			SurfaceHolder surfaceHolder = previewView.getHolder();
			initCamera2(surfaceHolder);
		} else {

			SurfaceHolder surfaceHolder = previewView.getHolder();
			surfaceHolder.addCallback(this);
		}
		inactivityTimer.onResume();
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here; initCamera2 then throws IllegalStateException.
		if (holder == null) {
			Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		if (!hasSurface) {
			hasSurface = true;
			initCamera2(holder);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume waits for surfaceCreated instead of opening the
		// camera.
		hasSurface = false;
	}
}
