/*
 * Builds a row of like, comment and share cells from an inflated layout and forwards taps on them
 * to one OnOptionClickListener. initViews runs from each constructor. It attaches onClick to every
 * cell of the inner grid and gives each cell its left icon through getResource, which also keeps
 * the first two labels so setLikeSelected, setLikeCount and the getters can reach them later.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsavex.zixun.R;

public class SocialOptionView extends android.support.v7.widget.GridLayout implements View.OnClickListener {

    private OnOptionClickListener listener;

    private TextView likeText;

    private TextView commentText;

    public SocialOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SocialOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SocialOptionView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as parent attaches the layout to this view, so the lookup below
        // searches the inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_social_option, this);
        GridLayout layout = (GridLayout) view.findViewById(R.id.grid_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(this);
            // Each cell must be a FrameLayout whose first child is a TextView, or the casts here
            // and in getResource fail.
            FrameLayout frameLayout = (FrameLayout) layout.getChildAt(i);
            ((TextView) frameLayout.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(getResource(frameLayout, i), 0, 0, 0);
        }
    }

    /**
     * Picks the icon by cell position and stores the labels of cells 0 and 1 in likeText and
     * commentText; positions past 2 get -1.
     */
    private int getResource(FrameLayout frameLayout, int position) {
        int resId = -1;
        switch (position) {
            case 0:
                likeText = (TextView) frameLayout.getChildAt(0);
                resId = R.drawable.bg_support_selector;
                break;
            case 1:
                commentText = (TextView) frameLayout.getChildAt(0);
                resId = R.drawable.ic_comment_17x15;
                break;
            case 2:
                resId = R.drawable.ic_share_gray;
                break;
            default:
                break;
        }
        return resId;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Dispatch goes by view id, not position, so the layout's cell ids must be view1,
            // view2 and view3 for the callbacks to fire.
            switch (v.getId()) {
                case R.id.view1:
                    listener.onLikeClick();
                    break;
                case R.id.view2:
                    listener.onCommentClick();
                    break;
                case R.id.view3:
                    listener.onShareClick();
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    public interface OnOptionClickListener {
        void onLikeClick();

        void onCommentClick();

        void onShareClick();
    }

    /**
     * The selected state lets the selector icon on the like label change its look; the null check
     * covers a layout with no first cell.
     */
    public void setLikeSelected(boolean isSelected) {
        if (likeText != null) {
            likeText.setSelected(isSelected);
        }
    }

    public void setLikeCount(int count) {
        if (likeText != null) {
            likeText.setText(String.valueOf(count));
        }
    }

    public TextView getLikeText() {
        return likeText;
    }

    public TextView getCommentText() {
        return commentText;
    }
}
