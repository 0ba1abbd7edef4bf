/*
 * Static helpers that tint a drawable through DrawableCompat and convert objects to and from JSON
 * with Gson.
 */
package com.selsavex.zixun.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;

/**
 * Small helpers for drawables and JSON.
 */
public class AppUtils {

    /**
     * Tints a copy of the drawable, so other users of the same resource keep their colour.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // wrap makes setTintList work on platform versions without native drawable tinting.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // A fresh Gson is made per call. A null json gives null, and malformed json throws
        // JsonSyntaxException.
        return new Gson().fromJson(json, clazz);
    }
}
