/*
 * Draws ball sprites on a transparent surface that sits above the window and hands touch events to
 * a worker thread. The constructor stores the display size in static fields, loads the one ball
 * bitmap and builds the draw and logic thread objects. surfaceCreated starts those threads, and
 * surfaceDestroyed stops them and clears the shared list. addBall and removeBall edit the static
 * `balls` list. drawAll, which needs no instance, wipes the canvas and paints every ball in that
 * list at its stored position.
 */
package com.torrovik.mobileguard.deskfloating.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torrovik.mobileguard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import unnamed.BallDrawThread;
import unnamed.BallItem;
import unnamed.BallLogicThread;
import unnamed.MemoryClickCallback;

/**
 * 气球SurfaceView
 */
public class LeBallSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Static, so the most recently constructed instance's display metrics win.
	 */
	public static int screenWidth;		// 屏幕宽度
	public static int screenHeight;	// 屏幕高度
	private int frameCount = 0;		// 气球图片数量
	private int ballIndex = 0;		// 下一个气球的编号
	private int ballCount = 0;		// 当前数量
	private List<BallItem> ballList = new ArrayList<BallItem>();
	/**
	 * A Vector gives synchronized add and remove. surfaceDestroyed sets it to null and addBall
	 * recreates it, which is why drawAll checks for null.
	 */
	public static List<BallItem> balls = new Vector<BallItem>();
	private BallItem currentBall;

	private Bitmap[] bitmaps;

	private BallDrawThread drawThread;		// 每个帧的主线程, 负责动画
	private BallLogicThread logicThread;	// 处理点击事件的线程

	private SurfaceHolder holder;
	private Context context;

	public LeBallSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 屏幕尺寸
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		this.getHolder().addCallback(this);
		// 生成所有气球图片
		bitmaps = new Bitmap[] { BitmapFactory.decodeResource(getResources(),
				R.drawable.anim_ball)};
		// With one bitmap this is 1, so Random.nextInt(1) in addBall always picks index 0.
		frameCount = bitmaps.length;
		// The threads are only created here; surfaceCreated starts them.
		drawThread = new BallDrawThread(this, this.getHolder());
		logicThread = new BallLogicThread(context);

		holder = this.getHolder();
		// Putting the surface on top with a translucent pixel format lets cleared pixels show what
		// lies underneath.
		this.setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		this.context = context;
	}

	// 画出所有气球动画
	public static void drawAll(Canvas canvas) {
		Paint paint = new Paint();
		// 先清空画布
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// The local copy keeps iterating the same Vector even if surfaceDestroyed nulls the static
		// field meanwhile.
		List<BallItem> current = balls;
		if (current != null)
			for (BallItem ball : current)
				canvas.drawBitmap(ball.bitmap, ball.x, ball.y, null);
	}

	// 添加气球
	public final void addBall(float x, float y) {
		if (balls == null)
			balls = new Vector<BallItem>();

		// ballIndex only grows, since removeBall does not decrement it, so each ball gets a
		// distinct number.
		currentBall = new BallItem(x, y, ballIndex,
				bitmaps[new Random().nextInt(frameCount)]);
		balls.add(currentBall);
		ballIndex++;
		ballCount++;
	}

	// 事件响应
	public final void handleEvent(MemoryClickCallback motionEvent) {
		// The field is null after surfaceDestroyed, so events that arrive then are dropped.
		if (logicThread != null) {
			logicThread.postEvent(motionEvent);
		}
	}

	// 移除气球
	public final void removeBall(BallItem ball) {
		balls.remove(ball);
		ballCount--;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// After surfaceDestroyed both fields are null and new objects are built, because a Thread
		// that has run cannot be started again.
		if (drawThread == null || logicThread == null) {
			drawThread = new BallDrawThread(this, this.getHolder());
			logicThread = new BallLogicThread(context);
		}

		// Starting a thread that is already running throws IllegalThreadStateException, hence the
		// isAlive checks.
		if (!drawThread.isAlive()) {
			drawThread.start();
		}

		if (!logicThread.isAlive()) {
			logicThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Until addBall recreates the list, drawAll paints nothing.
		balls = null;

		drawThread.stopDrawing();
		drawThread = null;
		logicThread.stopRunning();
		logicThread = null;
	}
}
