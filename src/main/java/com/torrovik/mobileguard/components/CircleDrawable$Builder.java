package com.torrovik.mobileguard.components;

import android.graphics.Bitmap;

/**
 * Any field left unset stays 0, which gives a zero-width ring or colour value 0, fully transparent
 * in ARGB. Each call to create builds a new drawable that shares the same bitmap.
 */
public class CircleDrawable$Builder {
    Bitmap	bitmap;
    int		innerRingColor;
    int		innerRingWidth;
    int		ringColor;
    int		ringWidth;

    public CircleDrawable create() {
        return new CircleDrawable( bitmap, ringWidth, ringColor,
                innerRingWidth, innerRingColor);
    }

    public CircleDrawable$Builder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public CircleDrawable$Builder setInnerRingColor(int innerRingColor) {
        this.innerRingColor = innerRingColor;
        return this;
    }

    public CircleDrawable$Builder setInnerRingWidth(int innerRingWidth) {
        this.innerRingWidth = innerRingWidth;
        return this;
    }

    public CircleDrawable$Builder setRingColor(int ringColor) {
        this.ringColor = ringColor;
        return this;
    }

    public CircleDrawable$Builder setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        return this;
    }

}
