/*
 * Daily sign-in dialog, built by newInstance with a DailySignInEntity and an optional listener.
 * initData uses the entity's signStatus to choose the signed or unsigned layout, and fills a row
 * of day entries. While binding, it records which row is "今日" in todayPosition. Tapping sign-in
 * calls presenter.fetchCoinResult, and a non-null result notifies the listener and switches the
 * dialog to the signed state. It then sets today's SignInBean to status 1 and rebinds that row. As
 * a TaskCenterView, the fragment also supplies fixed request parameters through
 * buildRequestParams.
 */
package com.selsavex.zixun.ui.task;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.task_center.CoinResult;
import com.selsavex.zixun.model.task_center.DailySignInEntity;
import com.selsavex.zixun.model.task_center.SignInBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment;
import com.selsavex.zixun.ui.task.contract.TaskCenterContract;
import com.selsavex.zixun.ui.task.presenter.TaskCenterPresenter;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;

import java.util.HashMap;

/**
 * 签到页面对话框
 */
public class SignInDialogFragment extends BaseFragment<TaskCenterPresenter> implements TaskCenterContract.TaskCenterView {

    /**
     * Shows either "每日签到" or the consecutive-day count.
     */
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Sign-in button. It is visible only when today is not yet signed.
     */
    @BindView(R.id.linear_layout2)
    View mSignInView;
    /**
     * Check mark shown once today is signed.
     */
    @BindView(R.id.image_view)
    View mHookView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Shows the reward as "+N" in the unsigned state.
     */
    @BindView(R.id.text_view)
    TextView integralTv;

    /**
     * May be null. It is checked before it is called.
     */
    private OnSignInListener signInListener;

    private DailySignInEntity signInEntity;

    /**
     * True when signStatus is 1, and set to true after a successful sign-in.
     */
    private boolean signedToday;

    //今日position
    private int todayPosition = 0;

    /**
     * The entity and listener are stored in fields rather than arguments. A recreated dialog has
     * neither, so initData dismisses it.
     */
    public static SignInDialogFragment newInstance(DailySignInEntity entity, OnSignInListener listener) {
        SignInDialogFragment signInDialogFragment = new SignInDialogFragment();
        signInDialogFragment.setOnSignInListener(listener);
        signInDialogFragment.setEntity(entity);
        return signInDialogFragment;
    }

    @OnClick(R.id.click_container)
    void close(){
        dismiss();
    }

    /**
     * Private, so the entity is set only through newInstance.
     */
    private void setEntity(DailySignInEntity entity) {
        this.signInEntity = entity;
    }

    /**
     * Public, so a caller can replace the listener after creation.
     */
    public void setOnSignInListener(OnSignInListener signInListener) {
        this.signInListener = signInListener;
    }

    /**
     * Same window setup as the login prompt: 40% dim, dp245 wide, content height, transparent
     * background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.4f;
        params.width = (int) getResources().getDimension(R.dimen.dp245);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in_dialog;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        // The presenter is created before the entity check, so signIn has one to call. A missing
        // entity closes the dialog before any view is filled.
        presenter = new TaskCenterPresenter(this);
        if (signInEntity == null) {
            dismiss();
            return;
        }

        // Status 1 means today is already signed. Any other value is treated as not signed.
        signedToday = signInEntity.getSignStatus() == 1;

        if (signedToday){
            // For example, signDays 5 shows "已连续签到5天".
            mTitle.setText(String.format("已连续签到%d天",signInEntity.getSignDays()));
            mHookView.setVisibility(View.VISIBLE);
            mSignInView.setVisibility(View.GONE);
        }else {
            mTitle.setText("每日签到");
            // For example, signCoin 10 shows "+10".
            integralTv.setText(String.format("+%d",signInEntity.getSignCoin()));
            mHookView.setVisibility(View.GONE);
            mSignInView.setVisibility(View.VISIBLE);
            // The click handler exists only in the unsigned branch. NoDoubleClickListener keeps a
            // double tap from sending two requests.
            mSignInView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    signIn();
                }
            });

        }

        // With no logs, no adapter is set, and a later successful sign-in skips the row update.
        if (signInEntity.getLogs() == null || signInEntity.getLogs().isEmpty()){
            return ;
        }
        mRecyclerView.setAdapter(new BaseQuickAdapter(R.layout.grid_row_sign_in_item_layout, signInEntity.getLogs()) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindSignInItem(helper, (SignInBean) item);
            }

            protected void bindSignInItem(BaseViewHolder holder, SignInBean item) {
                // Connector lines join neighbouring days. With 7 logs, position 0 hides its front
                // line, position 6 hides its end line, and the rows between show both.
                holder.setVisible(R.id.front_line,holder.getAdapterPosition()!=0);
                holder.setVisible(R.id.end_line,holder.getAdapterPosition()!=getItemCount()-1);
                TextView rowName = holder.getView(R.id.row_name);
                FrameLayout.LayoutParams nameLayoutParams = (FrameLayout.LayoutParams) rowName.getLayoutParams();
                // Sets a fixed 29dp square on every bind, replacing whatever size the layout
                // gives.
                nameLayoutParams.width = DensityUtils.dpToPx(29f);
                nameLayoutParams.height = DensityUtils.dpToPx(29f);
                rowName.setLayoutParams(nameLayoutParams);
                rowName.setTextSize(11f);
                rowName.setText(String.format("+%d", item.getCoinValue()));
                rowName.setSelected(item.getStatus() == 1);
                TextView rowTime = holder.getView(R.id.row_time);
                rowTime.setTextSize(11f);
                // The row dated "今日" is always selected and its position is stored for
                // onCoinResult. If no row has that date, todayPosition keeps its initial 0.
                if ("今日".equals(item.getDate())){
                    rowTime.setSelected(true);
                    rowTime.setText("今日");
                    todayPosition = holder.getAdapterPosition();
                }else {
                    rowTime.setSelected(item.getStatus() == 1);
                    rowTime.setText(item.getDate());
                }
                ImageView rowIcon = holder.getView(R.id.row_icon);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rowIcon.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(9f);
                layoutParams.height = DensityUtils.dpToPx(9f);
                rowIcon.setLayoutParams(layoutParams);
                // The status icon is shown only for days with status 1, and removed from the
                // layout otherwise.
                rowIcon.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
            }

        });
    }

    @Override
    public HashMap buildRequestParams() {
        // Fixed request parameters: task_id is sent as the string "01", while entity_id and
        // entity_type are Integers.
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity_id",1);
        map.put("entity_type",13);
        map.put("task_id","01");
        return map;
    }

    private void signIn(){
        // On failure the dialog stays unsigned and the button remains, so the user can tap again.
        presenter.fetchCoinResult(new CommonModel.Callback2<CoinResult, Error>() {
            @Override
            public void onSuccess(CoinResult coinResult) {
                onCoinResult(coinResult);
            }

            @Override
            public void onError(Error error) {
            }

            public void onCoinResult(CoinResult coinResult) {
                // A null result leaves the dialog unchanged.
                if (coinResult.getResult() != null) {
                    // The listener is called before the dialog updates itself.
                    if (signInListener != null){
                        signInListener.onSignedIn();
                    }
                    signedToday = true;
                    mSignInView.setVisibility(View.GONE);
                    mHookView.setVisibility(View.VISIBLE);
                    // The entity itself is not changed, so signDays 5 displays as 6 here while the
                    // entity still holds 5.
                    mTitle.setText(String.format("已连续签到%d天",signInEntity.getSignDays()+1));
                    if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof BaseQuickAdapter){
                        try {
                            // Changing the SignInBean in the adapter's list and then calling
                            // notifyItemChanged rebinds that row. Today's row then shows as
                            // selected with its icon.
                            if (((BaseQuickAdapter) mRecyclerView.getAdapter()).getItem(todayPosition) != null
                                    && ((BaseQuickAdapter) mRecyclerView.getAdapter()).getItem(todayPosition) instanceof SignInBean){
                                ((SignInBean)((BaseQuickAdapter) mRecyclerView.getAdapter()).getItem(todayPosition)).setStatus(1);
                                mRecyclerView.getAdapter().notifyItemChanged(todayPosition);
                            }
                        } catch (Exception e) {
                            // Any failure while updating the row is printed and swallowed. The
                            // title and button have already switched by then.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called once per successful sign-in, before the dialog updates its own views.
     */
    public interface OnSignInListener{
        void onSignedIn();
    }
}
