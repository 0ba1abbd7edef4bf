/*
 * Shows a row of single-character boxes for entering a verification code, moving focus forward as
 * boxes fill and back on delete, and reports the whole code once every box has text. init inflates
 * the boxes and attaches the shared textWatcher, changeListener and editActionListener to each.
 * The focus listener keeps currentView pointing at the focused box, which the other two listeners
 * read to know which box is active.
 */
package com.selsavex.zixun.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selsavex.zixun.R;

import java.util.ArrayList;

public class VerifyCodeView extends LinearLayout {

    /**
     * Boxes in on-screen order, each index equal to the box's tag; stays null unless both the
     * count and the layout attribute are set.
     */
    private ArrayList<EditText> edits;

    private EditText currentView;
    private InputStateListener inputStateListener;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, as after clearText or a deletion, does nothing here.
            if (s != null && s.length() > 0) {
                if (isInputFinish()) {
                    if (inputStateListener != null) {
                        inputStateListener.onInputFinish(VerifyCodeView.this, getInputContent());
                    }
                } else {
                    // Focus moves on only from a box that is not the last; typing into box 1 of 4
                    // focuses box 2.
                    if (currentView.getTag() != null && currentView.getTag() instanceof Integer) {
                        int focusIndex = (int) currentView.getTag();
                        if (focusIndex < edits.size() - 1)
                            edits.get(focusIndex + 1).requestFocus();
                    }
                }
            }
        }
    };
    private OnFocusChangeListener changeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                currentView = ((EditText) v);
            }
            // The selected state marks whether a box holds text, so its background can show filled
            // boxes.
            v.setSelected(!TextUtils.isEmpty(((EditText) v).getText()));
        }
    };

    public void setInputStateListener(InputStateListener inputStateListener) {
        this.inputStateListener = inputStateListener;
    }

    private OnKeyListener editActionListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Matches only the down event of a delete, so one press is handled once.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only an empty box steps back: delete in an empty box 2 focuses box 1 and
                // consumes the event, while a box with text deletes as usual.
                if (currentView.getText().length() == 0) {
                    int focusIndex = (int) currentView.getTag();
                    if (focusIndex > 0 && focusIndex < VerifyCodeView.this.edits.size()) {
                        VerifyCodeView.this.edits.get(focusIndex - 1).requestFocus();
                        return true;
                    }
                }
            }
            return false;
        }
    };

    public interface InputStateListener {
        void onInputFinish(View view, String content);
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public String getInputContent() {
        StringBuilder content = new StringBuilder();
        for (EditText editText : edits) {
            content.append(editText.getText());
        }
        return content.toString();
    }

    /**
     * Stops at the first empty box; for boxes "1", "2", "", "" the loop ends at index 2 with
     * false.
     */
    private boolean isInputFinish() {
        boolean isFinish = !TextUtils.isEmpty(edits.get(0).getText());
        for (int i = 1; i < edits.size(); i++) {
            isFinish = isFinish && !TextUtils.isEmpty(edits.get(i).getText());
            if (!isFinish)
                break;
        }
        return isFinish;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setGravity(Gravity.CENTER);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VerifyCodeView, defStyleAttr, defStyleRes);
        // Attributes are read by index: 0 is the box count and 1 the layout inflated for each box.
        int count = a.getInt(0, 0);
        int resourceId = a.getResourceId(1, 0);
        if (count > 0 && resourceId != 0) {
            edits = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                LayoutInflater.from(context).inflate(resourceId, this, true);
                // Each inflation appends one child, so getChildAt(index) finds the new box only if
                // the item layout's root is an EditText and this view has no other children.
                EditText editText = (EditText) getChildAt(index);
                editText.addTextChangedListener(textWatcher);
                editText.setOnFocusChangeListener(changeListener);
                editText.setOnKeyListener(editActionListener);
                editText.setTag(index);
                edits.add(index, editText);
            }
        }
    }

    public void clearText() {
        // Focus moves to the first box before the texts are cleared, so currentView points at it
        // and the next digit starts the code again.
        edits.get(0).requestFocus();
        edits.get(0).setText("");
        for (int index = edits.size() - 1; index > 0; index--) {
            edits.get(index).setText("");
            edits.get(index).setSelected(false);
        }
    }
}
