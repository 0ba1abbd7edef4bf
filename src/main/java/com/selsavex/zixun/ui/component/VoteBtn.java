/*
 * Like button that keeps a voted flag and a vote count for one entity (id plus type). A click by a
 * logged-in user flips voted and adjusts the count at once, then sends the change through
 * CoinPresenter. Voting goes through consumeCoins with its own callback, which shows a coin toast.
 * Unvoting goes through submitCoinTask with this view as the callback. After each change the
 * listener receives the entity type and the new count, and the view is refreshed. Callers set the
 * starting data with setVote.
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
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.ui.base.BaseView;
import com.selsavex.zixun.ui.base.CoinPresenter;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.FormatUtils;

import java.util.HashMap;

public class VoteBtn extends LinearLayout implements CommonModel.Callback2, BaseView {
    private TextView tvVote;
    private View iconVote;
    private boolean voted;
    private int voteCount;

    private String entityId;
    private int entityType;
    private int layoutResId = R.layout.layout_vote_btn_default;
    private CoinPresenter presenter;

    public interface VoteChangeListener {
        void onVoteChanged(int type, int result);
    }

    private VoteChangeListener changeListener;

    public VoteBtn(Context context) {
        // Passing null attrs still inflates the default layout, since styled attributes then fall
        // back to their defaults.
        this(context, null);
    }

    public VoteBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoteBtn);
        // Here index 0 is the layout and index 1 is the text size, the reverse of AttentionBtn's
        // order. The default text size is 11sp.
        layoutResId = a.getResourceId(0, layoutResId);
        View v = inflate(context, layoutResId, this);
        presenter = new CoinPresenter(this);
        float voteTextSize = DensityUtils.pxToSp(a.getDimension(1, DensityUtils.spToPx(11f)));

        tvVote = (TextView) v.findViewById(R.id.tv_vote);
        tvVote.setTextSize(voteTextSize);
        iconVote = v.findViewById(R.id.icon_vote);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVote();
            }
        });
    }

    /**
     * Unvoting lowers the count only when it is above 0, so it never goes negative: 5 becomes 4,
     * and 0 stays 0. Voting always adds 1, so 5 becomes 6.
     */
    public synchronized void toggleVote() {
        if (!DataManager.isLogin()) {
            getContext().startActivity(LoginByPhoneActivity.createIntent(getContext()));
        } else {
            if (voted) {
                voted = !voted;
                if (voteCount > 0) {
                    voteCount -= 1;
                }
                presenter.submitCoinTask(getVoteParams(), VoteBtn.this);
            } else {
                voted = !voted;
                voteCount += 1;
                // A separate callback is used so that success shows the "点赞成功" coin toast, while
                // errors are still passed to the outer handleError.
                presenter.consumeCoins(getVoteParams(), new CommonModel.Callback2() {
                    @Override
                    public void onSuccess(Object o) {
                        showCoinToast((CoinEntity) o);
                    }

                    @Override
                    public void onError(Object o) {
                        handleError((Error) o);
                    }

                    public void showCoinToast(CoinEntity entity) {
                        if (entity != null && entity.getCoin() > 0) {
                            ToastUtils.showCoinToast("点赞成功", (int) entity.getCoin());
                        }
                    }
                });
            }

            // The listener gets the count but not the voted flag, so it must read the state from
            // the button if it needs it.
            if(changeListener != null){
                changeListener.onVoteChanged(entityType, voteCount);
            }
            updateView();
        }
    }

    public void setVote(String entityId, int entityType, int voteCount, boolean voted) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.voteCount = voteCount;
        this.voted = voted;
        updateView();
    }

    /**
     * The selected state follows voted. A count of 0 or less shows the "点赞" label instead of a
     * number.
     */
    private void updateView() {
        tvVote.setSelected(voted);
        iconVote.setSelected(voted);
        if (voteCount <= 0) {
            tvVote.setText("点赞");
        } else {
            tvVote.setText(FormatUtils.formatCount(voteCount));
        }
    }

    public HashMap<String, Object> getVoteParams() {
        HashMap<String, Object> map = new HashMap<>();
        // The map does not hold the voted state; the request is told apart only by which presenter
        // method sends it.
        map.put("entity_id", entityId);
        map.put("entity_type", entityType);
        return map;
    }

    @Override
    public void onSuccess(Object o) {
        // Only replies to the unvote path reach this method, cast to BaseEntity.
        handleVoteResult((BaseEntity) o);
    }

    public void handleVoteResult(BaseEntity entity) {

    }

    @Override
    public void onError(Object o) {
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


    public void setVoteChangeListener(VoteChangeListener listener) {
        this.changeListener = listener;
    }
}
