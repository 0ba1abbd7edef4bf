/*
 * An edit text that catches the back key before the input method sees it and reports a completed
 * back press to a listener. onKeyPreIme passes back-key events to
 * handleBackInTextActionModeIfNeeded, which starts tracking on the first down event and calls
 * onBackPresPreIme on the matching up event that was tracked and not cancelled.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 在输入法之前拦截返回键的输入框
 */
public class MyEditText extends AppCompatEditText {
    private MyEditBackListener listener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (handleBackInTextActionModeIfNeeded(event)) {
                return true;
            }
        }
        // Every other key, and any back event the helper does not claim, returns false, so normal
        // input-method handling goes on.
        return false;
    }

    @Override
    public boolean handleBackInTextActionModeIfNeeded(KeyEvent event) {
        // Only the first down press (repeat count 0) starts tracking and is consumed; repeats
        // while the key is held fall through and return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                state.startTracking(event, this);
            }
            return true;

        } else {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.handleUpEvent(event);
                }
                // isTracking is true only if startTracking marked the down event, so a lone up
                // event is not treated as a back press. The up event is consumed even when no
                // listener is set.
                if (event.isTracking() && !event.isCanceled()) {
                    if (listener != null) {
                        listener.onBackPresPreIme();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public MyEditBackListener getListener() {
        return listener;
    }

    public void setListener(MyEditBackListener listener) {
        this.listener = listener;
    }

    public interface MyEditBackListener {
        void onBackPresPreIme();
    }
}
