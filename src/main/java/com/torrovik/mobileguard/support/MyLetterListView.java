/*
 * Draws a vertical index strip of 27 entries, "#" then A to Z, each in an equal slice of the
 * view's height, and tells a LetterListener which entry is under the finger as that changes.
 * dispatchTouchEvent updates selectedIndex and the touching flag and then asks for a redraw.
 * onDraw reads both to tint the background and to highlight the chosen entry.
 */
package com.torrovik.mobileguard.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.LetterListener;

/**
 * Side bar showing a letter index.
 */
public class MyLetterListView extends View {
	
	LetterListener letterListener;
	String[] letters = {"#","A","B","C","D","E","F","G","H","I","J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;

	public MyLetterListView(Context context){
		super(context);
	}
	
	public MyLetterListView(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setLetterListener(LetterListener letterListener) {
		this.letterListener = letterListener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action       = event.getAction();
		float y          = event.getY();
		int oldSelected  = selectedIndex;
		LetterListener listener = letterListener;
		// The y position maps linearly to an entry: with height 540, y 110 gives 110/540*27 = 5.5,
		// truncated to 5, which is "E". The cast truncates toward zero, so a y just above the top
		// still gives 0.
		int touchedIndex = (int) (y/getHeight()*letters .length);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// The listener hears only index changes within 0 to 26, so index 0, "#", is also
			// reported.
			if (oldSelected != touchedIndex && listener != null) {
				if (0 <= touchedIndex && touchedIndex < letters .length) {
					listener.onTouchingLetterChanged(letters[touchedIndex]);
					selectedIndex = touchedIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Without a listener, the selection is never stored, so no entry gets highlighted.
			if (oldSelected != touchedIndex && listener != null) {
				if (0 <= touchedIndex && touchedIndex < letters .length) {
					listener.onTouchingLetterChanged(letters[touchedIndex]);
					selectedIndex = touchedIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			// Lifting the finger clears the highlight and restores the idle background; the
			// listener is not told.
			selectedIndex = -1;
			invalidate();
			break;
		}	
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.parseColor("#80D8D8D8"));
		}
		else {
			canvas.drawColor(Color.parseColor("#80F4F4F4"));
		}

		int height = getHeight();
		int width  = getWidth();
		// Integer division: a height of 540 gives 20 pixels per entry, and any remainder is left
		// empty at the bottom.
		int singleHeight = height / letters .length;
		
		for(int i= 0; i<letters.length; i++){
			paint.setColor(Color.parseColor("#5B5B5B"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);

			if (i == selectedIndex) { 
				paint.setColor(Color.parseColor("#050505"));
				paint.setFakeBoldText(true);
			} 
			// The width is measured after setTextSize(20), so centering uses the size the
			// letter is drawn at.
			paint.setTextSize(20);
			float xPos = width / 2 - paint.measureText(letters[i])/2;
			// The baseline sits at the bottom of each slot, so with 20-pixel slots entry 2, "B",
			// is drawn at y 60.
			float yPos = singleHeight *i +singleHeight;
			
			canvas.drawText(letters[i],xPos,yPos,paint);
			// Resetting clears the highlight color and fake bold so the next entry starts plain;
			// the base settings are applied again at the top of the loop.
			paint.reset();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return (super .onTouchEvent(event));
	}	
}
