/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties itself when that icon is tapped. It is its own TextWatcher and focus
 * listener, so focus and text changes both toggle the icon through setClearIconVisible, with
 * hasFoucs linking the two. Text changes go to an optional OnTextChangedListener. A tap on the
 * icon also notifies OnCleanTextListent, and an optional TextView gets a length counter after each
 * edit.
 */
package com.selsavex.zixun.widget.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsavex.zixun.R;

/**
 * 
 * @description 可以清除输入信息的EditText
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    public static final String TAG = "ClearEditText";
    private Context context;

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;
    private TextView textView;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Index 2 is the right drawable; one set in the layout is reused, otherwise the bundled
        // clean icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.clean);
        }
        // Bounds must be set here because setCompoundDrawables draws with each drawable's existing
        // bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Tapping only clears when the icon is shown; setClearIconVisible(false) removes it
            // from slot 2.
            if (getCompoundDrawables()[2] != null) {
                // The hit area is the strip between the text area's right edge and the right
                // padding; e.g. width 600, paddingRight 20 and totalPaddingRight 80 give 520 < x <
                // 580.
                boolean tappedX = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (tappedX) {
                    // setText also runs onTextChanged below, which already reports the empty text
                    // to mOnTextChangedListener.
                    this.setText("");
                    if (onCleanTextListent != null) {
                        onCleanTextListent.Clean(getText().toString());
                    }
                    if (mOnTextChangedListener != null) {
                        mOnTextChangedListener.onTextChanged("");
                    }
                }
            }
        }

        // Walks up to the nearest ScrollView ancestor, if there is one, and lets it intercept
        // touches again so a drag that starts on the field can still scroll it.
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(false);

        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，输入长度为零，隐藏掉清除按钮；
     * 当 ClearEditText 焦点发生变化的时候，输入长度大于0， 切焦点存在， 显示清楚按钮 *
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so that onTextChanged shows the icon only while the field is focused, e.g. not
        // when text is set while it is unfocused.
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged, so only the right one
        // toggles.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onTextChanged(String.valueOf(s));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textView != null) {
            // Shows the current length against a fixed 30, e.g. "12/30"; no limit on input is
            // applied here.
            textView.setText(s.toString().length() + "/30");
        }
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     */
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator swings the 10px offset between right and left counts times over the
        // 1000 ms duration; 5 gives five shakes of 200 ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        Interpolator interpolator = new CycleInterpolator(counts);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private OnCleanTextListent onCleanTextListent;

    public interface OnCleanTextListent {
        void Clean(String key);
    }

    public void setOnCleanTextListent(OnCleanTextListent onCleanTextListent) {
        this.onCleanTextListent = onCleanTextListent;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    private OnTextChangedListener mOnTextChangedListener;

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

}
