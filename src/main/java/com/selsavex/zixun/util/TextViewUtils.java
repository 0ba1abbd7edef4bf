/*
 * Cuts a TextView's text down to a number of lines once it has been laid out. Each method hooks a
 * pre-draw listener that reads the layout and rewrites the text with an ellipsis.
 * ellipsizeWithMoreLink also appends a tappable more label that restores the full text.
 * ellipsizeByWidth decides by measured pixel width instead of line count.
 */
package com.selsavex.zixun.util;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.selsavex.zixun.R;

public class TextViewUtils {
    public static void ellipsizeByLines(final TextView textView, final int lines) {
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // Line count and layout are only known once laid out, so the work waits for the pre-draw
        // pass.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver obs = textView.getViewTreeObserver();
                // The listener is removed only on Jelly Bean and later; on older versions it stays
                // attached and runs before every draw.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnPreDrawListener(this);
                }
                int count = textView.getLineCount();
                if (count > lines) {
                    int index = textView.getLayout().getLineEnd(lines - 1);
                    if (index > 10) {
                        index = index - 2;
                    }
                    // 设置省略号
                    String content = textView.getText().toString().substring(0, index) + "...";
                    // 重新设置文本内容
                    textView.setText(content);

                    // Returning false cancels this frame, so the shortened text is drawn in the
                    // next pass.
                    return false;
                }
                return true;
            }
        });
    }

    public static void ellipsizeWithMoreLink(final TextView textView, final int lines) {
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver obs = textView.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnPreDrawListener(this);
                }
                // Captured before truncation so that a tap can restore the full text.
                final String originText = textView.getText().toString();
                int count = textView.getLineCount();
                if (count > lines) {
                    int index = textView.getLayout().getLineEnd(lines - 1);
                    // Backs off four characters from the line end, when it lies past offset 10, to
                    // make room for the "..." and label suffix.
                    if (index > 10) {
                        index = index - 4;
                    }
                    // 设置省略号
                    String content = textView.getText().toString().substring(0, index) + "..." + "更多";

                    SpannableStringBuilder ss = new SpannableStringBuilder();
                    ss.append(content);
                    // The clickable span covers exactly the last two characters, the label.
                    int start = ss.length() - 2;
                    int end = ss.length();
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(textView.getContext(), R.color.color_0092fe));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            textView.setText(originText);
                        }


                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 重新设置文本内容
                    textView.setText(ss);
                    // Without LinkMovementMethod, the TextView would not deliver taps to the
                    // ClickableSpan.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    return false;
                }
                return true;
            }
        });
    }


    public static void ellipsizeByWidth(final TextView textView, String text, final int lines) {
        final String dstText = text;
        ViewTreeObserver vto2 = textView.getViewTreeObserver();
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver obs = textView.getViewTreeObserver();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnPreDrawListener(this);
                }

                double maxWidth = textView.getWidth();
                TextPaint tp = textView.getPaint();
                float width = tp.measureText(dstText);
                if (width > maxWidth * lines) {
                    int lineIndex = 1;
                    // Cuts at the end of the second laid-out line minus one character, whatever
                    // lines is. It uses the layout of the text currently shown, not text.
                    int index = textView.getLayout().getLineEnd(lineIndex);
                    String content = textView.getText().toString().substring(0, index - 1) + "...";
                    textView.setText(content);
                } else {
                    textView.setText(dstText);
                }
                // Always lets the current draw go ahead, so the new text appears in a later pass.
                return true;
            }
        });
    }
}
