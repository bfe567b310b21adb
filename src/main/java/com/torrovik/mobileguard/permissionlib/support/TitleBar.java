/*
 * A title bar view that inflates its own layout and reads its title, action image and two mode
 * flags from Styleables.titleBarAttrs. The flags switch between a plain text title and a custom
 * title container, and between a built-in action image and a custom action container;
 * hasCustomTitle then governs both setTitle and the addView override. While hasCustomTitle is set,
 * RadioGroup children added later go into the custom title container instead of the bar itself.
 * Callers can also show left and right buttons with listeners and stack clickable TitleTip rows
 * under the bar, which are tracked in tipList.
 */
package com.torrovik.mobileguard.permissionlib.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Styleables;
import unnamed.TitleTip;

public class TitleBar extends LinearLayout {
    private TextView title;
    private LinearLayout customTitle;
    private ImageView action;
    private LinearLayout customAction;
    private LinearLayout tips;
    private LinearLayout leftButton;
    private Button rightButton;
    private TextView rightButtonText;
    private ImageView privacyRightButton;
    private TextView chatTitle;
    private TextView privacyPhone;
    private TextView privacySupplier;
    private LinearLayout privacyChat;
    private boolean hasCustomTitle;
    private boolean hasCustomAction;
    private List<TitleTip> tipList;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // This inflate runs while the hasCustomTitle field still has its default false value, so
        // the overridden addView passes the layout's own children to the superclass.
        inflater.inflate(R.layout.widget_titlebar, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                Styleables.titleBarAttrs, 0, 0);
        String title = typedArray.getString(0);
        Drawable actionImage = typedArray.getDrawable(1);
        // A resource id in attribute 2 takes priority over the drawable in attribute 1. A resource
        // id of 0 means none was given.
        int actionImageId = typedArray.getResourceId(2, 0);
        if (0 != actionImageId) {
            actionImage = context.getResources().getDrawable(actionImageId);
        }
        Boolean hasCustomTitle = typedArray.getBoolean(3, false);
        Boolean hasCustomAction = typedArray.getBoolean(4, false);
        // All attribute values are copied into locals before recycling, because the TypedArray
        // must not be read afterwards.
        typedArray.recycle();
        this.title = (TextView) findViewById(R.id.tb_title);
        this.customTitle = (LinearLayout) findViewById(R.id.tb_custom_title);
        this.action = (ImageView) findViewById(R.id.tb_action);
        this.customAction = (LinearLayout) findViewById(R.id.tb_custom_action);
        this.tips = (LinearLayout) findViewById(R.id.tb_tips);
        this.leftButton = (LinearLayout) findViewById(R.id.tb_leftbtn);
        this.rightButton = (Button) findViewById(R.id.tb_rightbtn);
        this.rightButtonText = (TextView) findViewById(R.id.tb_rightbtn_text);
        this.privacyRightButton = (ImageView) findViewById(R.id.tb_privacy_rightbtn);
        this.chatTitle = ((TextView) findViewById(R.id.tb_chat_title));
        this.privacyPhone = ((TextView) findViewById(R.id.tb_privacy_phone));
        this.privacySupplier = ((TextView) findViewById(R.id.tb_privacy_supplier));
        this.privacyChat = ((LinearLayout) findViewById(R.id.tb_privacy_chat));
        // Custom title mode hides the text title and shows the container. Storing the flag in the
        // field makes later setTitle calls do nothing and sends RadioGroup children to the custom
        // container.
        if (hasCustomTitle.booleanValue()) {
            this.hasCustomTitle = true;
            this.title.setVisibility(View.GONE);
            this.customTitle.setVisibility(View.VISIBLE);
        } else {
            this.hasCustomTitle = false;
            this.title.setVisibility(View.VISIBLE);
            this.customTitle.setVisibility(View.GONE);
        }
        // The title attribute may be null, which leaves the title text empty.
        if (!hasCustomTitle.booleanValue()) {
            setTitle(title);
        }
        if (hasCustomAction.booleanValue()) {
            this.hasCustomAction = true;
            this.action.setVisibility(View.GONE);
            this.customAction.setVisibility(View.VISIBLE);
        } else {
            this.hasCustomAction = false;
            this.action.setVisibility(View.VISIBLE);
            this.customAction.setVisibility(View.GONE);
        }
        // In standard action mode, the image is applied as the view's background and the view is
        // sized to wrap it. A null image clears the background.
        if ((!hasCustomAction.booleanValue()) && (!this.hasCustomAction)) {
            this.action.setBackgroundDrawable(actionImage);
            this.action.setVisibility(View.VISIBLE);
            this.action.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.tipList = new ArrayList<>();
    }

    /**
     * Each tip is a full-width row stacked in the tips container and also kept in tipList. The
     * returned TitleTip is the handle callers use to change its text or to remove it later.
     */
    public final TitleTip addTip(CharSequence text, OnClickListener listener) {
        TitleTip tip = new TitleTip(this, getContext());
        tip.setTipText(text);
        tip.setOnClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.tips.addView(tip, layoutParams);
        this.tipList.add(tip);
        return tip;
    }

    /**
     * The tip is dropped from both the container and tipList, so the two stay in step.
     */
    public final void removeTip(TitleTip tip) {
        this.tips.removeView(tip);
        this.tipList.remove(tip);
    }

    /**
     * The left button takes the place of the action image. Clicks on the title text go to the same
     * listener, so a tap on either one triggers it.
     */
    public final void showLeftButton(OnClickListener listener) {
        this.action.setVisibility(View.GONE);
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setOnClickListener(listener);
        this.title.setOnClickListener(listener);
    }

    public final void setTitle(CharSequence text) {
        // Ignored in custom title mode, because the text view is hidden there.
        if (!this.hasCustomTitle) {
            this.title.setText(text);
        }
    }

    @Override
    public void addView(View child, int index,
                        ViewGroup.LayoutParams layoutParams) {
        // Inside a custom-title bar, each RadioGroup added replaces the whole content of the
        // custom title container, so only the last one added is kept. Every other child, in either
        // mode, is added to the bar itself.
        if ((this.hasCustomTitle) && ((child instanceof RadioGroup))) {
            this.customTitle.removeAllViews();
            this.customTitle.addView(child, index, layoutParams);
        } else {
            super.addView(child, index, layoutParams);
        }
    }

    public final void showRightButton(OnClickListener listener) {
        // Any earlier text on the right button is cleared before it is shown.
        this.rightButton.setText(null);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setOnClickListener(listener);
    }
}
