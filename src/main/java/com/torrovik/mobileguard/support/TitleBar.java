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
    }

    private ImageView button(int id, int icon, int size) {
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setImageResource(icon);
        view.setScaleType(ImageView.ScaleType.CENTER);
        addView(view, new LayoutParams(size, size));
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The back button's listener; the text is not shown, as the button is an icon. */
    public void setLeftButton(String text, View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    /** The back button's listener. */
    public void setLeftButtonListener(View.OnClickListener listener) {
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

    public void setBackClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setButtonListeners(View.OnClickListener rightListener, View.OnClickListener leftListener) {
        setListeners(rightListener, leftListener);
    }

    /** One listener for both buttons, which tells them apart by id. */
    public void setTitleBarListener(View.OnClickListener listener) {
        setListeners(listener, listener);
    }

    public void setListener(View.OnClickListener listener) {
        setListeners(listener, listener);
    }

    /** The right button's listener; the text is not shown, as the button is an icon. */
    public void setActionButton(String text, View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }
}
