/*
 * formatCount(n, 4) keeps a count of up to four digits as it is. A longer count is shown in
 * ten-thousands with one decimal, cut rather than rounded: 129999 gives 12.9w, and 30000 drops the
 * .0 to give 3w.
 */
package com.selsavex.zixun.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountFormatterTest {

    @Test
    public void countsWithinTheDigitLimitStayAsTheyAre() {
        assertEquals("0", CountFormatter.formatCount(0, 4));
        assertEquals("9999", CountFormatter.formatCount(9999, 4));
    }

    @Test
    public void longerCountsAreShownInTenThousands() {
        assertEquals("1.2w", CountFormatter.formatCount(12345, 4));
        assertEquals("3w", CountFormatter.formatCount(30000, 4));
        assertEquals("12.9w", CountFormatter.formatCount(129999, 4));
    }
}
