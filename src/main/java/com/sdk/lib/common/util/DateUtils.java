/*
 * Formats a date with the given pattern in the default locale, making a new SimpleDateFormat on
 * every call.
 */
package com.sdk.lib.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtils {

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
