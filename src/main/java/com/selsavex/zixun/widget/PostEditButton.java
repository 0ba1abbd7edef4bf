/*
 * A floating moderation button group. One edit icon shrinks away when tapped and opens a container
 * of six action text views; tapping an action or the close icon collapses the container and scales
 * the edit icon back in. ButterKnife binds the views and click handlers on first attach, so
 * editBtn and container stay null until the view is attached. setPostDetailInfo fills the action
 * labels and enabled states from a PostItemBean, and OnManageClickListener receives the tapped
 * action view.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.util.AnimUtils;

/**
 * 帖子编辑按钮组
 */
public class PostEditButton extends FrameLayout {

    @BindView(R.id.icon_edit)
    ImageView editBtn;

    @BindView(R.id.view_container)
    LinearLayout container;

    private PostItemBean mBean;
    private Unbinder mUnbinder;


    public PostEditButton(Context context) {
        super(context);
        // Inflates the layout into this FrameLayout; binding waits for onAttachedToWindow.
        initView();
    }

    public PostEditButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PostEditButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check makes binding happen once, even if the view is detached and attached
        // again.
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
    }

    private OnManageClickListener listener;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_post_edit_float_btns, this);
    }


    @OnClick(R.id.icon_edit)
    void expandBtns() {
        // Steps run in order: the edit icon scales out, then when that ends it is hidden and the
        // container expands. The listener removes itself once the animation ends.
        AnimatorSet animatorSet = AnimUtils.scaleOut(editBtn);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                editBtn.setVisibility(View.GONE);
                showButtons();
                animatorSet.removeAllListeners();
            }
        });
        animatorSet.start();
    }

    @OnClick({ R.id.text_view1,
            R.id.text_view2,
            R.id.text_view3,
            R.id.text_view4,
            R.id.text_view5,
            R.id.text_view6,
    })
    void onClick(View v) {
        // The collapse starts before the listener runs; the listener gets the tapped text view, so
        // it can tell the actions apart by id.
        collapseBtns();
        if (listener != null) {
            listener.onButtonsClick(v);
        }
    }

    @OnClick(R.id.icon_close)
    void collapseBtns() {
        // Uses the same 368dp as showButtons, and the edit icon only comes back when this
        // animation ends.
        AnimatorSet animatorSet = AnimUtils.collapse(container, DensityUtils.dpToPx(368f));

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showEditBtn();
            }
        });
        animatorSet.start();
    }


    private void showButtons() {
        AnimUtils.expand(container, DensityUtils.dpToPx(368f)).start();
    }


    private void showEditBtn() {
        AnimatorSet animatorSet = AnimUtils.scaleIn(editBtn);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible when the scale-in starts, because expandBtns set the icon to GONE.
                editBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
            }
        });
        animatorSet.start();
    }


    public void setPostDetailInfo(PostItemBean bean) {
        this.mBean = bean;
        String text1 = "审核";
        // -1 gives "通过", 0 gives both "通过\n拒绝", 1 gives "拒绝", and any other status keeps "审核". The
        // bean must not be null.
        switch (mBean.getVerifyStatus()) {
            case -1:
                text1 = "通过";
                break;
            case 0:
                text1 = "通过\n拒绝";
                break;
            case 1:
                text1 = "拒绝";
                break;
            default:
                break;
        }
        ((TextView) ButterKnife.findById(this, R.id.text_view1)).setText(text1);

        //锁定 BEGIN
        TextView lockText = (TextView) ButterKnife.findById(this, R.id.text_view2);
        lockText.setText("锁定");
        // Lock stays enabled only while getIsLocked() is 0; any other value disables it.
        lockText.setEnabled(mBean.getIsLocked() == 0);
        //锁定 END
        //置顶 Begin
        TextView topText = (TextView) ButterKnife.findById(this, R.id.text_view3);
        topText.setText(mBean.isTop() ? "取消\n置顶" : "置顶");
        //置顶 End


        //精华 Begin
        TextView bestText = (TextView) ButterKnife.findById(this, R.id.text_view4);
        bestText.setText(mBean.isRecommend() ? "取消\n精华" : "精华");
        //精华 End


        TextView text5 = (TextView) ButterKnife.findById(this, R.id.text_view5);
        text5.setText("下沉");

        // Sink is enabled only while getIsDown() is 0, the same way as the lock button.
        text5.setEnabled(mBean.getIsDown()==0);
        TextView text6 = (TextView) ButterKnife.findById(this, R.id.text_view6);
        text6.setText("转移");

    }


    public void setListener(OnManageClickListener listener) {
        this.listener = listener;
    }

    public interface OnManageClickListener {
        void onButtonsClick(View v);
    }
}
