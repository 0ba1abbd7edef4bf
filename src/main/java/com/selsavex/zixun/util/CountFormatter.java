/*
 * Formats integer counts for display, switching to a ten-thousand unit with a "w" suffix past a
 * digit limit.
 */
package com.selsavex.zixun.util;

import java.text.DecimalFormat;

/**
 * Shortens counts for labels.
 */
public class CountFormatter {

    /**
     * A count with up to maxDigits digits is shown as is; a longer one in units of ten thousand
     * with one decimal, e.g. with maxDigits 4: 9999 gives "9999", 12345 gives "1.2w", 30000 gives
     * "3w".
     */
    public static String formatCount(int count, int maxDigits) {
        if (String.valueOf(Math.abs(count)).length() <= maxDigits) {
            return String.valueOf(count);
        }
        // Integer division truncates rather than rounds. 12999 gives 1 + 2 / 10 = 1.2, so "1.2w",
        // and 99999 gives "9.9w".
        return new DecimalFormat("0.#").format(count / 10000 + count % 10000 / 1000 / 10F) + "w";
    }
}
