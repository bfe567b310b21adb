package com.torrovik.mobileguard.components.listview.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: an icon, an optional title and a background.
 */
public class SwipeMenuItem {
    final Context context;
    int icon;
    String title;
    Drawable background;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
}
