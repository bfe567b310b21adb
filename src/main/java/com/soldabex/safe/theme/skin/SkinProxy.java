/*
 * Declares lookups that resolve resources by string name rather than compiled ids: formatted
 * strings, string arrays, layouts, drawables, colors, styles and styled attributes, plus a layout
 * inflater and a package name. The nested enum names the resource types that getResourceId
 * accepts.
 */
package com.soldabex.safe.theme.skin;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public interface SkinProxy {
    String getFormattedString(String key, Object... formatArgs);

    String[] getStringArray(String key);

    LayoutInflater getLayoutInflater();

    TypedArray obtainStyledAttributes(AttributeSet attrs, String styleName);

    int getColorId(String colorName);

    View inflateLayout(String key);

    /**
     * The resource type is passed as an R2 constant rather than as a free string.
     */
    int getResourceId(R2 type, String res);

    int getLayoutId(String key);

    int getDrawableId(String key);

    String getStringById(String key);

    int getStyleId(String key);

    Drawable getDrawable(String key);

    String getPackageName();

    enum R2 {
        layout("layout"),
        id("id"),
        array("array"),
        attr("attr"),
        color("color"),
        drawable("drawable"),
        style("style"),
        styleable("styleable"),
        string("string"),
        dimen("dimen"),
        menu("menu");

        String type;

        private R2(String type) {
            this.type = type;
        }

        @Override
        public final String toString() {
            return type;
        }
    }
}
