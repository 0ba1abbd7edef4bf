/*
 * Floating action menu that starts as a single add button; tapping it scales that button out and
 * then expands a container that shows the post and video buttons. The close button collapses the
 * container and scales the add button back in. Each step starts the next from onAnimationEnd, so
 * the add button is GONE before the container expands, and the container is GONE before the add
 * button returns. The layout is inflated in the constructor, but ButterKnife binds the fields only
 * on the first attach, so they stay null until then. Post and video notify the
 * OnPostEditClickListener, if one is set, and then collapse the menu.
 */
package com.selsavex.zixun.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.util.AnimUtils;

public class JiaFloatActionButton extends FrameLayout {

    private Unbinder unbinder;

    @BindView(R.id.add_btn)
    ImageView addBtn;
    @BindView(R.id.video_btn)
    ImageView videoBtn;
    @BindView(R.id.edit_btn)
    ImageView postBtn;
    @BindView(R.id.icon_close)
    FrameLayout closeBtn;
    @BindView(R.id.view_container)
    LinearLayout container;

    private OnPostEditClickListener listener;

    @OnClick(R.id.add_btn)
    void expandButtons() {
        // The add button scales out first; only when that finishes is it hidden and the expand
        // animation started.
        final AnimatorSet animatorSet = AnimUtils.scaleOut(addBtn);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addBtn.setVisibility(View.GONE);
                showButtons();
                // Removes this one-shot listener after it has run.
                animatorSet.removeAllListeners();
            }
        });
        animatorSet.start();
    }

    @OnClick(R.id.icon_close)
    void collapse() {
        // Animates the container through AnimUtils.collapse over 139 dp, the same distance that
        // showButtons passes to expand.
        final AnimatorSet animatorSet = AnimUtils.collapse(container, DensityUtils.dpToPx(139F));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.GONE);
                showAddBtn();
                animatorSet.removeAllListeners();
            }
        });
        animatorSet.start();
    }

    @OnClick(R.id.edit_btn)
    void post() {
        if (listener != null) {
            listener.editPost();
        }
        // Collapse runs whether or not a listener is set.
        collapse();
    }

    @OnClick(R.id.video_btn)
    void video() {
        if (listener != null) {
            listener.editVideo();
        }
        collapse();
    }

    public JiaFloatActionButton(Context context) {
        super(context);
        initView();
    }

    public JiaFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JiaFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds only once; later re-attaches reuse the existing bindings.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    private void initView() {
        // Inflates into this FrameLayout itself, so the layout's views become its descendants,
        // where ButterKnife finds them on attach.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_post_float_btns, this);
    }

    private void showButtons() {
        final AnimatorSet animatorSet = AnimUtils.expand(container, DensityUtils.dpToPx(139F));

        // The post button scales in 300 ms and the video button 500 ms after the set starts,
        // giving a staggered reveal; each button turns VISIBLE only when its own animation starts.
        AnimatorSet set1 = AnimUtils.scaleIn(postBtn);
        set1.setStartDelay(300L);
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                postBtn.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet set2 = AnimUtils.scaleIn(videoBtn);
        set2.setStartDelay(500L);
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                videoBtn.setVisibility(View.VISIBLE);
            }
        });
        // The container's expand animation and both button animations play together, and the
        // container turns visible when the set starts.
        animatorSet.playTogether(set1, set2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
            }
        });
        animatorSet.start();
    }

    private void showAddBtn() {
        final AnimatorSet animatorSet = AnimUtils.scaleIn(addBtn);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at animation start so the scale-in shows from its first frame.
                addBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
            }
        });
        animatorSet.start();
    }

    public void setOnPostEditListener(OnPostEditClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the user's choice from the expanded menu; each callback runs before the menu
     * collapses.
     */
    public interface OnPostEditClickListener {
        void editPost();
        void editVideo();
    }
}
