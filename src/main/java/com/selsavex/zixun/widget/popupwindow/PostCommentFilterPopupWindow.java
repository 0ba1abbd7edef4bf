/*
 * Popup menu of three comment orderings (time ascending, time descending, owner) anchored under a
 * view. Tapping an entry maps its container to a type string and reports it to the listener: a new
 * type asks for a reorder, while the current type asks to locate a comment instead. Every tap
 * closes the window.
 */
package com.selsavex.zixun.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.BasePopupWindow;

public class PostCommentFilterPopupWindow extends BasePopupWindow implements View.OnClickListener {
    /**
     * Type in force when the window was built; only the constructor sets it, so taps are compared
     * against that value.
     */
    private String mType = "time_asc";
    private OnOrderByClickListener mListener;

    public PostCommentFilterPopupWindow(Context context, String type, OnOrderByClickListener listener) {
        super(context);
        mType = type;
        mListener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_post_comment_filter_pop_window, null);
        contentView.findViewById(R.id.container1).setOnClickListener(this);
        contentView.findViewById(R.id.container2).setOnClickListener(this);
        contentView.findViewById(R.id.container3).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.text_view1)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock, 0, 0, 0);
        ((TextView) contentView.findViewById(R.id.text_view2)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock1, 0, 0, 0);
        ((TextView) contentView.findViewById(R.id.text_view3)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user, 0, 0, 0);
        setContentView(contentView);
    }

    @Override
    protected void initBasePopupWindow() {
        setAnimationStyle(R.style.Animation_Popup_From_Right_Top);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent background; with outside touches and focus enabled, a tap outside the window
        // closes it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(View view) {
        if (view != null) {
            int[] Location = new int[2];
            // Fills x then y, in screen pixels, of the anchor's top-left corner.
            view.getLocationOnScreen(Location);
            // Shown just below the anchor, shifted to the left by 70dp
            showAtLocation(view, Gravity.NO_GRAVITY, (Location[0] - DensityUtils.dpToPx(70.0F)), Location[1] + view.getHeight() + 10);
        }
    }

    @Override
    public void onClick(View view) {
        // Stays empty for an id not in the switch, in which case no listener call is made but the
        // window still closes.
        String type = "";
        switch (view.getId()) {
            case R.id.container1:
                type = "time_asc";
                break;
            case R.id.container2:
                type = "time_desc";
                break;
            case R.id.container3:
                type = "owner";
                break;
        }
        if (!TextUtils.isEmpty(type) && mListener != null) {
            // Example: built with time_asc, tapping container2 gives time_desc, which differs, so
            // orderBy runs; tapping container1 gives time_asc, so locateComment runs.
            if (!type.equals(mType)) {
                mListener.orderBy(type);
            } else {
                mListener.locateComment();
            }
        }
        dismiss();
    }

    public interface OnOrderByClickListener {
        void orderBy(String type);
        void locateComment();
    }
}
