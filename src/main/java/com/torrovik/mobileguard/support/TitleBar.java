package com.torrovik.mobileguard.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

/**
 * Title bar of the older screens: a back button on the left (id tb_leftbtn), the title in the
 * middle (tb_title, from android:text in the layout) and two buttons on the right (one that only
 * the module version shows, and tb_rightbtn). The module version's
 * components.TitleBar extends it, so a layout that both versions inflate works for both.
 */
public class TitleBar extends LinearLayout {

    protected final ImageView left;
    protected final TextView title;
    protected final ImageView right2;
    protected final ImageView right;
    private CharSequence initialTitle;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            // The title is white, so the bar gets a dark background unless the layout gives one.
            setBackgroundColor(Color.parseColor("#2b6cb0"));
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        left = button(R.id.tb_leftbtn, android.R.drawable.ic_media_previous, size);
        title = new TextView(context);
        title.setId(R.id.tb_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right2 = button(View.NO_ID, android.R.drawable.ic_menu_add, size);
        right2.setVisibility(GONE);
        right = button(R.id.tb_rightbtn, android.R.drawable.ic_menu_more, size);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title.setText(a.getText(0));
            a.recycle();
        }
        initialTitle = title.getText();
    }

    private ImageView button(int id, int icon, int size) {
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setImageResource(icon);
        view.setScaleType(ImageView.ScaleType.CENTER);
        addView(view, new LayoutParams(size, size));
        return view;
    }

    /** The back button's listener; the text is not shown, as the button is an icon. */
    public void setLeftButton(String text, View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    /** The back button's listener. */
    public void setOnBackListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    /** The right and the back button's listeners; a null one leaves that button as it was. */
    public void setListeners(View.OnClickListener rightListener, View.OnClickListener leftListener) {
        if (rightListener != null) {
            right.setOnClickListener(rightListener);
        }
        if (leftListener != null) {
            left.setOnClickListener(leftListener);
        }
    }

    /** One listener for both buttons, which tells them apart by id. */
    public void setListener(View.OnClickListener listener) {
        setListeners(listener, listener);
    }

    /** Told when the back button is pressed. */
    public interface OnBackListener {
        void back();
    }

    /** Told of the title bar's buttons: back (left), the two right ones, search and light. */
    public interface TitleBarListener {
        void onLeft();

        void onRight1();

        void onRight2();

        void onSearch();

        void onLight();
    }

    public void setOnBackListener(final OnBackListener listener) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.back();
            }
        });
    }

    /** The listener is handed the title bar itself, as the callers that switch on its id expect. */
    public void setOnBackClickListener(final View.OnClickListener listener) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(TitleBar.this);
            }
        });
    }

    /** Told when the back button is clicked. */
    public interface OnBackClickListener {
        void onBackClick();
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
    }

    public void setListener(final TitleBarListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == left) {
                    listener.onLeft();
                } else if (v == right) {
                    listener.onRight1();
                } else {
                    listener.onRight2();
                }
            }
        };
        left.setOnClickListener(click);
        right.setOnClickListener(click);
        right2.setOnClickListener(click);
    }

    /** Shows the bar as set up: the right button only where a listener was given for it. */
    public void init() {
        right.setVisibility(right.hasOnClickListeners() ? VISIBLE : GONE);
    }

    public void showBackButton() {
        left.setVisibility(VISIBLE);
        init();
    }

    /** The right button's listener; the button shows. */
    public void setRightButton(String text, View.OnClickListener listener) {
        right.setOnClickListener(listener);
        right.setVisibility(VISIBLE);
    }

    public void showRightButton() {
        right.setVisibility(VISIBLE);
    }

    public void hideLeftButton() {
        left.setVisibility(GONE);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /** A contact's name, number and the number's area, on one line. */
    public void setTitles(String name, String number, String area) {
        title.setText(name.equals(number) ? number + " " + area : name + " " + number + " " + area);
    }

    /** Back to the layout's title. */
    public void reset() {
        title.setText(initialTitle);
    }

    /** The bar styles itself when built; this call has nothing left to do. */
    public void initViews() {
    }

    /** The right button's listener; the text is not shown, as the button is an icon. */
    public void setActionButton(String text, View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    // The older harass screens call the bar under these names.

    public void showLeftButton() {
        left.setVisibility(VISIBLE);
    }

    public void hideRightButton() {
        right.setVisibility(GONE);
    }

    /** A line of notice under the title. */
    public void showNotice(String text) {
        title.setSingleLine(false);
        title.setText(initialTitle + "\n" + text);
    }

    /** Told when the back (left) button is clicked. */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public void setOnLeftClickListener(final OnLeftClickListener listener) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
    }

    /** Told when the back button is clicked. */
    public interface IActivityBack {
        void back();
    }

    public void setBackListener(final IActivityBack listener) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.back();
            }
        });
    }
}
