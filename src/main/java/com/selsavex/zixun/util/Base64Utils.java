/*
 * Converts between bytes and Base64 text using Android's Base64 in DEFAULT mode, which adds line
 * breaks to long output when encoding and accepts them when decoding.
 */
package com.selsavex.zixun.util;

import android.util.Base64;

public class Base64Utils {

    /**
     * 将byte[]按Base64加密成字符串
     */
    public static String encodeBase64(final byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     *  将加密字符串解密成byte[]
     */
    public static byte[] decodeBase64(final String content) {
        return Base64.decode(content, Base64.DEFAULT);
    }
}
