/*
 * Parses HTML into styled text and hands image tags to the given loader; null html shows empty
 * text. When an image arrives, the loader sets the text again on the TextView it was built with,
 * so the loader should be built with this view.
 */
package com.selsavex.common.htmltextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

/**
 * A TextView that shows HTML, with its images loaded by an HtmlImageLoader.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtml(String html, HtmlImageLoader imageLoader) {
        setText(html == null ? "" : Html.fromHtml(html, imageLoader, null));
    }
}
