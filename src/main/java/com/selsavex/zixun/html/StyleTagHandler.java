/*
 * Applies the inline style attributes of span and div tags while HTML is parsed into an Editable.
 * On each opening tag it records the current text length and the parsed style pairs on two
 * parallel stacks. On each closing tag it pops both and styles the text produced in between. A
 * color entry becomes a ForegroundColorSpan over that range. A text-align entry sets the gravity
 * of the whole view given to the constructor, but only if that view is a TextView. The handler
 * never claims a tag, so the parser's own handling still runs.
 */
package com.selsavex.zixun.html;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;

public class StyleTagHandler<T> implements HtmlParser.TagHandler {

    /**
     * Start offsets of open span/div tags. Pushes and pops happen in step with tagStyles, so the
     * top of both stacks always belongs to the same open tag.
     */
    private Stack<Integer> tagStartOffsets;
    /**
     * Scratch list that is reset for each opening tag, filled by parseStyleAttributes and then
     * pushed. On a closing tag it is reassigned to the popped list.
     */
    private List<StyleSpanBean> styleBeans;
    private Stack<List<StyleSpanBean>> tagStyles;
    /**
     * Target for text-align. It stays null with the no-argument constructor, and then alignment
     * entries are ignored.
     */
    private T view;

    public StyleTagHandler() {
    }

    public StyleTagHandler(T view) {
        this.view = view;
    }

    @Override
    public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        if (opening) {
            if (tag.equalsIgnoreCase("span") || tag.equalsIgnoreCase("div")) {
                if (tagStartOffsets == null) {
                    tagStartOffsets = new Stack<>();
                }
                int offset = output.length();
                // If the output already holds a span keyed by this tag string, the text range
                // starts at that span's start instead of the current end.
                if (output.getSpanStart(tag) >= 0) {
                    offset = output.getSpanStart(tag);
                }
                tagStartOffsets.push(offset);
                // Cleared so that a tag without a style attribute pushes null rather than the
                // previous tag's list.
                styleBeans = null;
                parseStyleAttributes(output, attributes);
                if (tagStyles == null) {
                    tagStyles = new Stack<>();
                }
                // Pushed even when null, so every opening tag has exactly one entry and closing
                // pops stay paired with their offsets.
                tagStyles.push(styleBeans);
            }
        } else {
            // Span and div share the same stacks, so a closing tag pops the most recent open tag
            // of either kind.
            if (tag.equalsIgnoreCase("span") || tag.equalsIgnoreCase("div")) {
                applyStyles(output);
            }
        }
        // Returning false leaves the tag to the parser's own handling.
        return false;
    }

    /**
     * Splits a style value into key/value pairs. For example, "color: #ff0000; text-align:center"
     * gives (color, #ff0000) and (text-align, center). An entry that does not split into exactly
     * two parts on ':' is still added with a null key and value, and applyStyles then matches it
     * to nothing.
     */
    private void parseStyleAttributes(Editable output, Attributes attributes) {
        for (int i = 0, len = attributes.getLength(); i < len; i++) {
            if (attributes.getLocalName(i).equals("style")) {
                String value = attributes.getValue(i);
                String[] split = value.split(";");
                if (split.length > 0) {
                    if (styleBeans == null) {
                        styleBeans = new ArrayList<>();
                    }
                    for (String s : split) {
                        if (!TextUtils.isEmpty(s)) {
                            StyleSpanBean spanBean = new StyleSpanBean();
                            String[] s1 = s.split(":");
                            if (s1.length == 2) {
                                spanBean.setKey(s1[0].trim());
                                spanBean.setValue(s1[1].trim());
                            }
                            styleBeans.add(spanBean);
                        }
                    }
                }
            }
        }
    }

    private void applyStyles(Editable output) {
        // A closing tag with no recorded opening does nothing.
        if (tagStyles == null || tagStyles.empty()) {
            return;
        }
        int start = tagStartOffsets.pop();
        styleBeans = tagStyles.pop();
        if (styleBeans != null && !styleBeans.isEmpty()) {
            for (StyleSpanBean styleBean : styleBeans) {
                if ("text-align".equals(styleBean.getKey())) {
                    String value = styleBean.getValue();
                    if (view != null && view instanceof TextView) {
                        // Unknown values leave gravity unchanged. Gravity affects the whole view
                        // rather than this range, so the last aligned tag to close wins.
                        if (value.equals("center")) {
                            ((TextView) view).setGravity(Gravity.CENTER);
                        } else if (value.equals("right")) {
                            ((TextView) view).setGravity(Gravity.RIGHT);
                        } else if (value.equals("left")) {
                            ((TextView) view).setGravity(Gravity.LEFT);
                        }
                    }
                } else if ("color".equals(styleBean.getKey())) {
                    String value = styleBean.getValue();
                    // If no text was added since the opening tag, the range is empty and no span
                    // is set.
                    if (start < output.length()) {
                        try {
                            // parseColor throws for unrecognised colors; the catch means a bad
                            // value only skips its span. The range runs from the opening offset to
                            // the current end, so nested colored tags overlap and the inner span
                            // is set first.
                            output.setSpan(new ForegroundColorSpan(Color.parseColor(value)), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * One key/value pair from a style attribute, made Parcelable so it can be written to and read
     * from a Parcel.
     */
    static class StyleSpanBean implements Parcelable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as key then value; the Parcel constructor reads them back in the same order.
            dest.writeString(this.key);
            dest.writeString(this.value);
        }

        public StyleSpanBean() {
        }

        protected StyleSpanBean(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
        }

        public static final Parcelable.Creator<StyleSpanBean> CREATOR = new Parcelable.Creator<StyleSpanBean>() {
            @Override
            public StyleSpanBean createFromParcel(Parcel source) {
                return new StyleSpanBean(source);
            }

            @Override
            public StyleSpanBean[] newArray(int size) {
                return new StyleSpanBean[size];
            }
        };
    }
}
