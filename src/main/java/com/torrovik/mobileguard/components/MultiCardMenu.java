package com.torrovik.mobileguard.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stacks its children as cards at the bottom, each showing only its top strip. Tapping a strip
 * slides that card up to fill the menu and moves the others out; hide puts all cards back.
 */
public class MultiCardMenu extends FrameLayout {

    /** Reports card taps and display changes. */
    public interface OnDisplayOrHideListener {
        void onTouchCard(int position);

        void onDisplay(int position);

        void onHide(int position);
    }

    private final int titleHeight;
    private int displayingCard = -1;
    private int touchedCard = -1;
    private OnDisplayOrHideListener listener;

    public MultiCardMenu(Context context) {
        this(context, null);
    }

    public MultiCardMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
    }

    public void setOnDisplayOrHideListener(OnDisplayOrHideListener listener) {
        this.listener = listener;
    }

    public boolean isDisplaying() {
        return displayingCard != -1;
    }

    public int getDisplayingCard() {
        return displayingCard;
    }

    /** Slides card position up over the whole menu. */
    private void display(int position) {
        displayingCard = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(i == position ? 0 : getHeight()).setDuration(250).start();
        }
        if (listener != null) {
            listener.onDisplay(position);
        }
    }

    /** Puts every card back in the stack; position is the card that was displayed. */
    public void hide(int position) {
        displayingCard = -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(collapsedTop(i)).setDuration(250).start();
        }
        if (listener != null) {
            listener.onHide(position);
        }
    }

    private int collapsedTop(int index) {
        return getHeight() - titleHeight * (getChildCount() - index);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            card.setTranslationY(displayingCard == -1 ? collapsedTop(i)
                    : i == displayingCard ? 0 : getHeight());
        }
    }

    private int cardAt(float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (y >= collapsedTop(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (displayingCard == -1 && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedCard = cardAt(ev.getY());
            return touchedCard != -1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (displayingCard == -1 && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedCard = cardAt(ev.getY());
        }
        if (touchedCard == -1) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int card = touchedCard;
            touchedCard = -1;
            if (listener != null) {
                listener.onTouchCard(card);
            }
            display(card);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            touchedCard = -1;
        }
        return true;
    }
}
