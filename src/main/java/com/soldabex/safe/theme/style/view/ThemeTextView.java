/*
 * A TextView whose color and text come from theme attributes. The constructor reads both attribute
 * ids from the XML attributes through ThemeAttributes. Each setTheme call resolves the ids that
 * were set against the given theme and applies the results again.
 */
package com.soldabex.safe.theme.style.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ThemeAttributes;

public class ThemeTextView extends TextView {
    /**
     * -1 means no attribute was given, and setTheme then leaves the color unchanged; textAttr uses
     * the same marker.
     */
    private int colorAttr = -1;
    private int textAttr = -1;

    // Resolves the themed text color and text from the given theme, if attributes were set.
    public void setTheme(final Resources.Theme theme) {
        final int attr = colorAttr;
        if (this == null || theme == null || attr == -1) {
        } else {
            final TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
            // An attribute that does not resolve to a color gives 0, which is a fully transparent
            // color.
            setTextColor(typedArray.getColor(0, 0));
            typedArray.recycle();
        }

        final int attr2 = textAttr;
        if (this == null || theme == null || attr2 == -1) {
        } else {
            final TypedArray typedArray2 = theme.obtainStyledAttributes(new int[]{attr2});
            final String text = typedArray2.getString(0);
            typedArray2.recycle();
            setText(text);
        }

    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        colorAttr = ThemeAttributes.getTextColorAttr(attrs);
        textAttr = ThemeAttributes.getTextAttr(attrs);
    }
}
