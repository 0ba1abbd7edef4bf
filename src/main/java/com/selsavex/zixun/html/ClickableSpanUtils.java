/*
 * Rewrites the URLSpans of a Spannable in place so that tapping a link calls the caller's listener
 * with that link's url. The same text object is changed and nothing is returned.
 */
package com.selsavex.zixun.html;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Turns the links of parsed html into spans that report taps to a listener instead of opening
 * the url themselves.
 */
public class ClickableSpanUtils {

    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }

    /**
     * Each URLSpan is replaced by a ClickableSpan over the same text that hands its url to the
     * listener. The text view still needs LinkMovementMethod for taps to arrive.
     */
    public static void setOnLinkClickListener(Spannable text, final OnLinkClickListener listener) {
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            final String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // Start, end and flags are read before removeSpan, because a removed span no longer
            // has a position. Reusing the flags keeps the new span's edit behaviour the same as
            // the old one's. getSpans returned an array, so adding spans in this loop does not
            // disturb it.
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onLinkClick(url);
                }
            }, start, end, flags);
        }
    }
}
