package com.torrovik.mobileguard.ui.privacy.contact;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.SideBarTouchListener;

/**
 * The letter bar of the privacy contacts: the module version's components.SideBar.
 */
public class SideBar extends com.torrovik.mobileguard.components.SideBar {
    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(SideBarTouchListener listener) {
        setOnTouchingLetterChangedListener(listener);
    }
}
