/*
 * Turns each msg tag pair met while Html parses markup into a clickable span over the text between
 * the tags, drawn in the app's red color without underline. The handler records where the opening
 * tag was seen and spans up to where the closing tag is seen.
 */
package com.selsavex.zixun.widget.handler;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selsavex.zixun.R;

import org.xml.sax.XMLReader;

public class MyTagHandler implements Html.TagHandler {
    /**
     * Output length at the last opening msg tag; read when the closing tag arrives, so it carries
     * state between the two handleTag calls.
     */
    private int sIndex = 0;
    private int eIndex = 0;
    private final Context mContext;

    public MyTagHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.toLowerCase().equals("msg")) {
            if (opening) {
                sIndex = output.length();
            } else {
                eIndex = output.length();
                output.setSpan(new MxgsaSpan(), sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private class MxgsaSpan extends ClickableSpan implements View.OnClickListener {


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.color_ee2d1b));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
