/*
 * Holds the color state list, text and text size that TypefaceDrawable reads to draw and recolor
 * an icon; all three are fixed at construction.
 */
package com.selsavex.zixun.widget;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;

public class TypefaceIcon {

    @SuppressLint("SupportAnnotationUsage")
    private final ColorStateList color;
    private final CharSequence value;
    private final float size;

    public TypefaceIcon(ColorStateList color, CharSequence value, float size) {
        this.color = color;
        this.value = value;
        this.size = size;
    }

    public ColorStateList getColor() {
        return color;
    }

    public CharSequence getValue() {
        return value;
    }

    public float getSize() {
        return size;
    }
}
