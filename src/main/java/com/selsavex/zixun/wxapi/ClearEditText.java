/*
 * Shows the clear icon as the right compound drawable only while there is text, updating it on
 * each text change. A release inside the icon's area empties the field.
 */
package com.selsavex.zixun.wxapi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear icon at its right end while it holds text; tapping the icon empties
 * it and tells the listener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnCleanTextListener {
        void onTextCleared(String str);
    }

    private Drawable clearDrawable;
    private OnCleanTextListener onCleanTextListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the EditText style attribute keeps the normal EditText look when the view is
        // built from XML without a style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // the icon's intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    public void setOnCleanTextListent(OnCleanTextListener listener) {
        this.onCleanTextListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The base constructor can report text changes before this field is assigned, so the icon
        // is left alone until then.
        if (clearDrawable != null) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the total right padding, which includes the icon and drawable
            // padding, and the plain right padding. Example: width 600, total 80 and plain 16
            // accept x between 520 and 584.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                // The text is read before clearing, so the listener receives what was removed.
                String old = getText().toString();
                setText("");
                if (onCleanTextListener != null) {
                    onCleanTextListener.onTextCleared(old);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
