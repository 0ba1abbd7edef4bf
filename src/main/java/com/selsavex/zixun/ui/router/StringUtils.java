/*
 * Delegates to TextUtils, so both null and zero-length strings count as empty.
 */
package com.selsavex.zixun.ui.router;

import android.text.TextUtils;

public class StringUtils {


    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
