/*
 * Turns timestamps, durations in seconds and counts into display strings with zero-padded or
 * abbreviated forms.
 */
package com.selsavex.zixun.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FormatUtils {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public static String formatDate(long timestamp, String format) {
        // Creates a new SimpleDateFormat on each call using the default locale and time zone, so
        // concurrent callers share no formatter.
        return new SimpleDateFormat(format).format(timestamp);
    }

    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis(), "yyyyMMdd");
    }

    public static String formatDuration(long duration) {
        // Splits seconds into hours, minutes and seconds. For example, 3725 gives "01:02:05",
        // while 125 gives "02:05" because a zero hour part is dropped.
        long h = duration / 3600;
        long m = duration % 3600 / 60;
        long s = duration % 3600 % 60;

        String hourStr = h < 10 ? "0" + h : "" + h;
        String minuteStr = m < 10 ? "0" + m : "" + m;
        String secondStr = s < 10 ? "0" + s : "" + s;

        if (hourStr.equals("00")) {
            return minuteStr + ":" + secondStr;
        } else {
            return hourStr + ":" + minuteStr + ":" + secondStr;
        }

    }

    public static String formatCount(int count) {
        DecimalFormat format = new DecimalFormat("0.0");
        // Counts up to 999 are returned as they are. For example, 1500 gives "1.5k", 9999 gives
        // "10.0k" after rounding, and 25000 gives "2.5w".
        if (count <= 999) {
            return "" + count;
        } else if (count < 10000) {
            return format.format(count / 1000F) + "k";
        } else {
            return format.format(count / 10000F) + "w";
        }
    }
}
