/*
 * Exercises HtmlParser.parse with three uses of a TagHandler. The first is a plain handler that
 * only records tags, the second is StyleTagHandler bound to a TextView, and the third is
 * StyleTagHandler without a view, followed by ClickableSpanUtils. Together they show three things:
 * parse passes each tag with its SAX attributes to the handler, a false return leaves the tag to
 * Html's default rendering, and links end up as clickable spans that report their href to a
 * listener rather than as URLSpans. The tests run under Robolectric because spans, Color and
 * TextView need Android classes.
 */
package com.selsavex.zixun.html;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlParserTest {

    @Test
    public void tagsReachTheHandlerWithTheirAttributes() {
        final List<String> seen = new ArrayList<>();
        // Only opening span tags are recorded, so the size check of one below shows the span's
        // attributes reached the handler exactly once.
        Spanned spanned = HtmlParser.parse("a<span style=\"color:#ff0000\">red</span><b>bold</b>", new HtmlParser.TagHandler() {
            @Override
            public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
                if (opening && tag.equals("span")) {
                    seen.add(attributes.getValue("style"));
                }
                return false;
            }
        });

        // Tags add no text of their own, so the plain text is just the three pieces joined
        // together.
        assertEquals("aredbold", spanned.toString());
        assertEquals(1, seen.size());
        assertEquals("color:#ff0000", seen.get(0));
        // Tags the handler leaves alone are still rendered by Html.
        assertEquals(1, spanned.getSpans(0, spanned.length(), StyleSpan.class).length);
    }

    @Test
    public void styleTagHandlerAppliesAlignmentAndColour() {
        TextView textView = new TextView(RuntimeEnvironment.application);
        // The handler gets the TextView so that text-align in the style can set the view's
        // gravity, while the colour becomes a span on the text.
        Spanned spanned = HtmlParser.parse("<span style=\"text-align:center;color:#ff0000\">red</span>",
                new StyleTagHandler<>(textView));

        assertEquals(Gravity.CENTER, textView.getGravity());
        ForegroundColorSpan[] colors = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        // The style's #ff0000 parses to the same int as Color.RED.
        assertEquals(Color.RED, colors[0].getForegroundColor());
    }

    @Test
    public void linksAreHandedToTheListener() {
        SpannableStringBuilder builder = new SpannableStringBuilder(
                HtmlParser.parse("see <a href=\"http://example.com/x\">this</a>", new StyleTagHandler<>()));
        final List<String> clicked = new ArrayList<>();
        ClickableSpanUtils.setOnLinkClickListener(builder, new ClickableSpanUtils.OnLinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                clicked.add(link);
            }
        });

        // After the listener is set, no URLSpan is left and exactly one ClickableSpan covers the
        // link text.
        assertEquals(0, builder.getSpans(0, builder.length(), URLSpan.class).length);
        ClickableSpan[] spans = builder.getSpans(0, builder.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("this", builder.subSequence(builder.getSpanStart(spans[0]), builder.getSpanEnd(spans[0])).toString());
        // onClick gets null as its widget, and the listener still receives the href.
        spans[0].onClick(null);
        assertEquals("http://example.com/x", clicked.get(0));
    }
}
