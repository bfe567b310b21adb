/*
 * Draws a progress bar that can overlay two things: a bitmap that moves with the progress and
 * carries a percentage label, and a fixed tip string at the left. setProgress computes the label
 * and the bitmap's x before passing the value to the base class, and onDraw reads them back, so
 * the overlay follows the latest setProgress call. setDrawBitmap and setDrawText switch the two
 * overlays independently. The bitmap is decoded on first draw and released when the view leaves
 * the window.
 */
package com.torrovik.mobileguard.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torrovik.mobileguard.R;

import unnamed.DisplayUtils;

/**
 * 带有文本的进度条
 */
public class TextProgressBar extends ProgressBar{
	
	/**
	 * 跟随进度条的进度
	 */
	private String mProgress;
	
	/**
	 * 绘制文本的画笔
	 */
	private Paint mPaint;
	
	/**
	 * 图片出现的x坐标
	 */
	private int mX;
	/**
	 * 传递扫描信息的提示
	 */
	private String mScanTips="";
	
	/**
	 * 是否显示图片
	 */
	private boolean isDrawBitmap;
	
	/**
	 * 是否显示文本
	 */
	private boolean isDrawText;
	
	/**
	 * Decoded lazily in onDraw and recycled in onDetachedFromWindow; a later draw decodes it
	 * again.
	 */
	private Bitmap mBitmap;

	public TextProgressBar(Context context) {
		super(context);
		initText();
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initText();
	}
	
	public TextProgressBar(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	/**
	 * 初始化参数
	 */
	private void initText(){
		// One paint serves both the percentage and the tip, so onDraw sets its color before
		// drawing each text.
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(DisplayUtils.getSmallTextSize(getContext()));
	}
	

	/**
	 * 
	 * 设置文本和文本的x坐标，随着进度条增长而增长
	 * 
	 * @param progress 当前进度
	 */
	private void setText(int progress){
		// The percentage is truncated against getMax(): progress 30 of max 200 gives "15%". The x
		// offset scales the width by the same fraction of getMax(): width 450 and max 100 put
		// progress 50 at x=225.
		mProgress=String.valueOf((int)((progress * 1.0f / this.getMax()) * 100))+"%";
		
		//计算图片出现的x坐标.
		mX=(int)(getWidth() * (progress * 1.0f / this.getMax()));
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		// 回收mBitmap对象
		super.onDetachedFromWindow();
		
		if(mBitmap !=null){
			try {
				mBitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}

			mBitmap=null;
		}
		
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	
		//绘制Bitmap
		if(isDrawBitmap){
			if(mBitmap == null){
				mBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			}
			
			// The bitmap is centred vertically: a view height of 60 and a bitmap height of 48 give
			// a top of 30 - 24 = 6.
			canvas.drawBitmap(mBitmap, mX, getHeight()/2-mBitmap.getHeight()/2, null);
			
			mPaint.setColor(Color.parseColor("#6B965E"));
			// The label sits inside the bitmap: with a 48-pixel bitmap, x is mX + 6 and the
			// baseline is height/2 + 8.
			canvas.drawText(mProgress, mX+mBitmap.getWidth()/7, getHeight()/2+mBitmap.getHeight()/6, mPaint);
		}
		
		
		//绘制文本
		if(isDrawText){
			mPaint.setColor(Color.WHITE);
		
			//文字坐标，从进度条左边开始
			canvas.drawText(mScanTips, 20, getHeight()/2,  mPaint);
		}
		
	}
	
	/**
	 * 设置是否展示当前的进度图片
	 * 
	 * @param isDrawBitmap
	 */
	public void setDrawBitmap(boolean isDrawBitmap) {
		this.isDrawBitmap = isDrawBitmap;
	}

	/**
	 * 设置是否展示文本
	 * 
	 * @param isDrawText
	 */
	public void setDrawText(boolean isDrawText) {
		this.isDrawText = isDrawText;
	}

	@Override
	public void setProgress(int progress) {
		setText(progress);
		// setText runs first so the label and x already match the new value when the base class
		// redraws.
		super.setProgress(progress);
	}
	
	/**
	 * 设置正在扫描的文本
	 * @param scanTip
	 */
	public void setScanTip(String scanTip){
		mScanTips=scanTip;
	}
}
