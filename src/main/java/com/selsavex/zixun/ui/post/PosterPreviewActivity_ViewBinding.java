/*
 * Binds the view fields of a PosterPreviewActivity to views in the given source tree, and unbind
 * clears those fields again. The constructor looks up each id through Butter Knife's Utils, which
 * throws on a missing view or a wrong type. Two of the views are wired to the target's
 * onViewClicked through debouncing listeners. Those two views are also kept in private fields so
 * unbind can detach their listeners. unbind may run once only, because a second call finds target
 * null and throws.
 */
package com.selsavex.zixun.ui.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

/**
 * T lets a subclass of PosterPreviewActivity be bound by the same code. target is the only link to
 * the activity, and unbind nulls it to mark the binding as spent.
 */
public class PosterPreviewActivity_ViewBinding<T extends PosterPreviewActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set here. The matching fields on target
     * are cleared separately.
     */
    private View viewLeftHeadBtn;
    private View viewHeadeRightText;

    /**
     * source is the root searched for every id. Each lookup throws if the id is absent or the view
     * is not of the named class, so the layout must contain all sixteen bound ids.
     */
    public PosterPreviewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView returns a plain View, so the same reference can be cast into the field
        // and also stored for unbind. The string only feeds the error message.
        view = Utils.findRequiredView(source, R.id.left_head_btn, "field 'mLeftHeadBtn' and method 'onViewClicked'");
        target.mLeftHeadBtn = Utils.castView(view, R.id.left_head_btn, "field 'mLeftHeadBtn'", FrameLayout.class);
        viewLeftHeadBtn = view;
        // Both clickable views share one handler, onViewClicked, which gets the clicked view so it
        // can tell them apart. The debouncing listener drops a click that comes right after
        // another, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mHeadeTitleText = Utils.findRequiredViewAsType(source, R.id.heade_title_text, "field 'mHeadeTitleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.heade_right_text, "field 'mHeadeRightText' and method 'onViewClicked'");
        target.mHeadeRightText = Utils.castView(view, R.id.heade_right_text, "field 'mHeadeRightText'", TextView.class);
        viewHeadeRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mHeadeRightImg = Utils.findRequiredViewAsType(source, R.id.heade_right_img, "field 'mHeadeRightImg'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", TextView.class);
        target.mRowImage1 = Utils.findRequiredViewAsType(source, R.id.row_image1, "field 'mRowImage1'", JiaSimpleDraweeView.class);
        target.mTextView1 = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mTextView1'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTvTime'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
        target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mTextView2'", TextView.class);
        target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.text_view3, "field 'mTextView3'", TextView.class);
        target.mTextView4 = Utils.findRequiredViewAsType(source, R.id.text_view4, "field 'mTextView4'", TextView.class);
        // The id image_view2 is bound as an ImageButton, so castView fails if the layout declares
        // that id with any other view type.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'mImageView'", ImageButton.class);
        target.mLinearLayout1 = Utils.findRequiredViewAsType(source, R.id.linear_layout1, "field 'mLinearLayout1'", LinearLayout.class);
        target.mRecycleView1 = Utils.findRequiredViewAsType(source, R.id.recycle_view1, "field 'mRecycleView1'", RecyclerView.class);
        target.mRLLink = Utils.findRequiredViewAsType(source, R.id.rl_link, "field 'mRLLink'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because target was nulled by the first, instead of failing
        // later on the null fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLeftHeadBtn = null;
        target.mHeadeTitleText = null;
        target.mHeadeRightText = null;
        target.mHeadeRightImg = null;
        target.mTextView = null;
        target.mRowImage1 = null;
        target.mTextView1 = null;
        target.mTvTime = null;
        target.mRecycleView = null;
        target.mTextView2 = null;
        target.mTextView3 = null;
        target.mTextView4 = null;
        target.mImageView = null;
        target.mLinearLayout1 = null;
        target.mRecycleView1 = null;
        target.mRLLink = null;

        // Listeners are removed before the view references are dropped, so views that outlive the
        // binding no longer hold anonymous listeners that point at target.
        viewLeftHeadBtn.setOnClickListener(null);
        viewLeftHeadBtn = null;
        viewHeadeRightText.setOnClickListener(null);
        viewHeadeRightText = null;

        this.target = null;
    }
}
