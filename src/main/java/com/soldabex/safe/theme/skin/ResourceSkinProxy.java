package com.soldabex.safe.theme.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/** The skin of the app's own resources: each key is a resource name of the app's package. */
public class ResourceSkinProxy implements SkinProxy {
    private final Context context;

    public ResourceSkinProxy(Context context) {
        this.context = context;
    }

    /** The id of the view with this name. */
    public int getId(String name) {
        return getResourceId(R2.id, name);
    }

    @Override
    public String getFormattedString(String key, Object... formatArgs) {
        return context.getString(getResourceId(R2.string, key), formatArgs);
    }

    @Override
    public String[] getStringArray(String key) {
        return context.getResources().getStringArray(getResourceId(R2.array, key));
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public TypedArray obtainStyledAttributes(AttributeSet attrs, String styleName) {
        return context.obtainStyledAttributes(attrs, new int[0], 0, getStyleId(styleName));
    }

    @Override
    public int getColorId(String colorName) {
        // The message centre's screens look up their views' ids under this name as well.
        int color = getResourceId(R2.color, colorName);
        return color != 0 ? color : getId(colorName);
    }

    @Override
    public View inflateLayout(String key) {
        return getLayoutInflater().inflate(getLayoutId(key), null);
    }

    @Override
    public int getResourceId(R2 type, String res) {
        return context.getResources().getIdentifier(res, type.toString(), getPackageName());
    }

    @Override
    public int getLayoutId(String key) {
        return getResourceId(R2.layout, key);
    }

    @Override
    public int getDrawableId(String key) {
        return getResourceId(R2.drawable, key);
    }

    @Override
    public String getStringById(String key) {
        return context.getString(getResourceId(R2.string, key));
    }

    @Override
    public int getStyleId(String key) {
        return getResourceId(R2.style, key);
    }

    @Override
    public Drawable getDrawable(String key) {
        return context.getResources().getDrawable(getDrawableId(key), context.getTheme());
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }
}
