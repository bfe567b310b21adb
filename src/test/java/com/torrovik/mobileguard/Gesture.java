package com.torrovik.mobileguard;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

/**
 * Draws a gesture on a lock pattern view as a finger would: down on the first cell, through the
 * others, up on the last. Cells are numbered 1 to 9, row by row from the top left.
 */
final class Gesture {
    static void draw(View view, String cells) {
        float size = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            float x = (view.getWidth() - 3 * size) / 2f + size * (cell % 3 + 0.5f);
            float y = (view.getHeight() - 3 * size) / 2f + size * (cell / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, action, x, y, 0));
            if (i == cells.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
