/*
 * Follow button that inflates a layout chosen by a styled attribute and flips followType between 1
 * (followed) and 0. On a click by a logged-in user it changes state at once, before any server
 * reply. It sends the new state through CoinPresenter, using addCoins to follow and subtractCoins
 * to unfollow, then tells an optional listener. Callers set the target id and the starting state
 * with setAttention. Views are inflated only in the two-argument constructor.
 */
package com.selsavex.zixun.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.core.utils.DensityUtils;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.ui.base.BaseView;
import com.selsavex.zixun.ui.base.CoinPresenter;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.DialogUtils;

import java.util.HashMap;

public class AttentionBtn extends LinearLayout implements CommonModel.Callback2, BaseView {

    private TextView tvAttention;
    private View attentionContainer, iconPlus;
    /**
     * 1 means followed; updateView and toggleAttention treat any other value as not followed.
     */
    private int followType;
    private String attentionId;

    /**
     * Default layout, replaced by the resource at index 1 of the AttentionBtn styleable when one
     * is set.
     */
    private int layoutResId = R.layout.layout_attention_btn_default;
    private CoinPresenter presenter;

    private AttentionChangeListener changeListener;
    /**
     * When true, unfollowing first asks for confirmation in a dialog.
     */
    private boolean needCheck = true;

    public interface AttentionChangeListener {
        void onAttentionChanged(int result);
    }

    public AttentionBtn(Context context) {
        super(context);
    }

    public AttentionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AttentionBtn);
        layoutResId = a.getResourceId(1, layoutResId);
        View v = inflate(context, layoutResId, this);
        presenter = new CoinPresenter(this);
        // Index 0 holds the text size as a dimension in px, with a default of 12sp converted to
        // px. It is turned back into sp because setTextSize(float) expects sp.
        float tvAttentionTextSize = DensityUtils.pxToSp(a.getDimension(0, DensityUtils.spToPx(12f)));
        tvAttention = (TextView) v.findViewById(R.id.tv_attention);
        tvAttention.setTextSize(tvAttentionTextSize);
        // The text view's parent gets the same selected state, so its background can follow the
        // followed state too.
        attentionContainer = (View) tvAttention.getParent();
        iconPlus = v.findViewById(R.id.icon_plus);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAttention();
            }
        });
    }

    /**
     * Logged out: opens phone login and leaves the state alone. Followed (1): unfollows, through
     * the dialog when needCheck is set. Otherwise it follows. followType changes before
     * getFollowParams runs, so "type" carries the new state: following sends 1 and unfollowing
     * sends 0.
     */
    public synchronized void toggleAttention() {
        if (!DataManager.isLogin()) {
            getContext().startActivity(LoginByPhoneActivity.createIntent(getContext()));
        } else {
            if (followType == 1) {
                if (needCheck) {
                    // The state only changes inside the positive button handler, so the updateView
                    // call below repeats the unchanged look until the user confirms.
                    DialogUtils.showTextDialog(getContext(), "确定要取消关注该用户？", "", "取消关注", "不", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followType = 0;
                            presenter.subtractCoins(getFollowParams(), AttentionBtn.this);
                            DialogUtils.getDialog().dismiss();
                            // The dialog callback runs after toggleAttention has returned, so it
                            // must refresh the view itself.
                            updateView();
                            if (changeListener != null) {
                                changeListener.onAttentionChanged(followType);
                            }
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.getDialog().dismiss();
                        }
                    }, false);
                } else {
                    followType = 0;
                    presenter.subtractCoins(getFollowParams(), AttentionBtn.this);
                    if(changeListener != null){
                        changeListener.onAttentionChanged(followType);
                    }
                }
            } else {
                followType = 1;
                presenter.addCoins(getFollowParams(), AttentionBtn.this);
                if(changeListener != null){
                    changeListener.onAttentionChanged(followType);
                }
            }
            // Refreshes the view for the follow branch and the no-dialog unfollow branch.
            updateView();
        }
    }

    /**
     * Sets the state locally without any network call, for example from list data.
     */
    public void setAttention(String attentionId, int isAttention) {
        this.attentionId = attentionId;
        this.followType = isAttention;
        updateView();

    }

    private void updateView() {
        if (followType == 1) {
            attentionContainer.setSelected(true);
            tvAttention.setSelected(true);
            iconPlus.setVisibility(View.GONE);
            tvAttention.setText("已关注");
        } else {
            attentionContainer.setSelected(false);
            tvAttention.setSelected(false);
            tvAttention.setText("关注");
            iconPlus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The map holds attention_id and the current followType as "type", so it must be built after
     * followType is updated.
     */
    public HashMap<String, Object> getFollowParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("attention_id", attentionId);
        map.put("type", followType);
        return map;
    }

    @Override
    public void onSuccess(Object o) {
        // Both follow and unfollow replies land here, and a coin toast appears only when the
        // returned coin amount is above 0.
        showCoinToast((CoinEntity) o);
    }

    public void showCoinToast(CoinEntity entity) {
        if (entity != null && entity.getCoin() > 0) {
            ToastUtils.showCoinToast("关注成功", (int) entity.getCoin());
        }
    }


    @Override
    public void onError(Object o) {
        // The state already shown on screen is not changed when a request fails.
        handleError((Error) o);
    }

    public void handleError(Error error) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * The listener receives the new followType, 0 or 1, right after each change.
     */
    public void setAttentionChangeListener(AttentionChangeListener listener) {
        this.changeListener = listener;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }
}
