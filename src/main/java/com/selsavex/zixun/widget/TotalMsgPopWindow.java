/*
 * Builds a full-screen popup that shows a message with an optional icon, slides its content down
 * into place and closes itself after a short delay. The constructor inflates and fills the
 * content, sets the window options, starts the slide and schedules dissRunnable on mHandler;
 * showing the popup is left to the caller.
 */
package com.selsavex.zixun.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsavex.zixun.R;

public class TotalMsgPopWindow extends PopupWindow {

    /**
     * Created on the constructing thread, so that thread needs a Looper, and the delayed dismiss
     * runs there.
     */
    Handler mHandler = new Handler();

    Runnable dissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TotalMsgPopWindow(Activity context, Drawable drawable, String promptTitle, int textColorRes) {
        super(context);

        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.layout_popupwindow_totalmsg, null);

        ImageButton submitBtn = (ImageButton) popupView
                .findViewById(R.id.image_view);
        LinearLayout containerView = (LinearLayout) popupView.findViewById(R.id.container);
        // A null drawable hides the icon, leaving only the text.
        if (drawable != null) {
            submitBtn.setImageDrawable(drawable);
        } else {
            submitBtn.setVisibility(View.GONE);
        }
        TextView tv = (TextView) popupView.findViewById(R.id.text_view);
        tv.setTextColor(context.getResources().getColor(textColorRes));
        tv.setText(promptTitle);

        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(popupView);
        setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.trans_bg));
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Empty drawable with it will dismiss when touch outside
        setBackgroundDrawable(new ColorDrawable(0));

        // Focusable and outside-touchable together let a touch outside the content or the back key
        // close the popup before the timer does.
        setFocusable(true);
        setOutsideTouchable(true);

        // The content starts 200 pixels above its place and moves down into it over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(containerView, "translationY", -200, 0);
        animator.setDuration(500);
        animator.start();
        // The delay counts from construction, not from showing, so after the 500 ms slide the
        // message rests about one second.
        mHandler.postDelayed(dissRunnable, 1500);
    }
}
