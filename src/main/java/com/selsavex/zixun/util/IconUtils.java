/*
 * Builds an Iconics drawable for an icon-font glyph at the given dp size, coloured from a colour
 * resource.
 */
package com.selsavex.zixun.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * Builds drawables from the icon font.
 */
public class IconUtils {

    public static Drawable buildIcon(Context context, IIcon icon, int sizeDp, int colorRes) {
        return new IconicsDrawable(context, icon).sizeDp(sizeDp).colorRes(colorRes);
    }
}
