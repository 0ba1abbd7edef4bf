/*
 * A focusable popup that closes on outside taps and holds a two-option radio group reporting the
 * choice as index 0 or 1. Checking a radio button updates selectedIndex. When a listener is set,
 * the check also reports the index and dismisses the popup. setSelectedIndex drives the radio
 * group, which keeps the checked button and selectedIndex in step.
 */
package com.selsavex.zixun.ui.wenda.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.selsavex.zixun.R;

public class FilterPopupWindow extends PopupWindow {

    private RadioGroup radioGroup;
    private int selectedIndex = 0;
    private Context context;
    private OnFilterChangeListener listener;

    public FilterPopupWindow(Context context) {
        this.context = context;
        initWindow();

        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_filter_popup_window, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than radio_btn1 maps to 1, so the group is treated as exactly two
                // options. With no listener the choice is recorded but the popup stays open.
                selectedIndex = checkedId == R.id.radio_btn1 ? 0 : 1;
                if (listener != null) {
                    listener.onFilterChanged(selectedIndex);
                    dismiss();
                }
            }
        });

        // This runs before any listener can be set, so the initial check only records index 0 and
        // does not dismiss.
        setSelectedIndex(selectedIndex);
        setContentView(view);
    }

    private void initWindow() {
        setAnimationStyle(android.R.style.Animation_Dialog);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // The background is a fully transparent color drawable, set together with
        // outside-touchable so that taps outside the window close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Called with a different index while a listener is set, the new check fires the change
     * callback, which reports the index and dismisses the popup.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (radioGroup != null) {
            radioGroup.check(selectedIndex == 0 ? R.id.radio_btn1 : R.id.radio_btn2);
        }
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(int index);
    }
}
