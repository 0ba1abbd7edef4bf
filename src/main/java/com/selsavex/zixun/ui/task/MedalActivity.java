/*
 * Shows the member medal screen. The header first shows the portrait and nickname of the user
 * cached in DataManager. A successful medal response then overwrites the header and fills the
 * RecyclerView with one row per honor, plus a text footer. The item touch listener is attached to
 * the RecyclerView itself, so it reads from whatever adapter is in place when the user taps.
 * Tapping an earned medal (status 1) opens MedalRuleFragment.
 */
package com.selsavex.zixun.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.task_center.MedalBean;
import com.selsavex.zixun.model.task_center.MedalEntity;
import com.selsavex.zixun.model.task_center.MedalResult;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.task.contract.MedalContract;
import com.selsavex.zixun.ui.task.presenter.MedalPresenter;
import com.selsavex.zixun.util.DataManager;

/**
 * 会员勋章
 */
public class MedalActivity extends BaseActivity<MedalPresenter> implements MedalContract.MedalView {

    /**
     * Avatar view. It is set from the cached user in initViews and again from the medal response's
     * photo URL.
     */
    @BindView(R.id.portrait)
    JiaSimpleDraweeView mPortrait;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Spacer view under the status bar. initViews looks it up again and sizes it on API 19 and
     * above.
     */
    @BindView(R.id.view)
    View mStatusBarView;


    /**
     * Plain explicit intent with no extras. The screen gets its data from DataManager and the
     * presenter, not from the intent.
     */
    public static Intent newIntent(Context context){
        return new Intent(context, MedalActivity.class);
    }

    /**
     * Wired to click_container by the view binding. It closes the screen.
     */
    @OnClick(R.id.click_container)
    void back(){
       finish();
    }


    /**
     * Status bar setup is handed to ComponentInjector.inject. The spacer height is set separately
     * in initViews.
     */
    @Override
    protected void initStatusBar() {
        ComponentInjector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medal;
    }

    @Override
    protected void initViews() {
        // On KitKat and newer, the spacer is shown and its height set to the status bar height so
        // that content starts below it. On older versions, the view keeps the visibility set in
        // its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBarView =  findViewById(R.id.view);
            mStatusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight(this);
            mStatusBarView.setLayoutParams(layoutParams);
        }
        // Fills the header right away from the cached user so it is not blank while the request
        // runs. Nothing is filled when no user is cached.
        if(DataManager.getUserEntity() != null){
            UserEntity entity = DataManager.getUserEntity();
            mPortrait.setImageUrl(entity.getAbsolute_face_image_url());
            mNickName.setText(entity.getNike_name());
        }
        mRecyclerView.setHasFixedSize(true);
        // Items that are null or are not a MedalBean are ignored, so the tap does nothing for
        // them.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof MedalBean)) {
                    return;
                }
                MedalBean medal = (MedalBean) adapter.getItem(position);
                // Only status 1 opens the rule dialog, under the tag "medal_rule". This is the
                // same value bindHonor treats as earned.
                if (medal.getStatus() == 1) {
                    MedalRuleFragment.newInstance().show(MedalActivity.this.getSupportFragmentManager(),"medal_rule");
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // The presenter is created here and used straight away. The callback then writes into the
        // bound views, so they must already be bound.
        presenter = new MedalPresenter(this);
        presenter.fetchMedals(new CommonModel.Callback2<MedalResult, Error>() {
            @Override
            public void onSuccess(MedalResult medalResult) {
                // With a null result nothing changes, and the header keeps the cached user's
                // values.
                if (medalResult.getResult() != null){
                    MedalEntity entity = medalResult.getResult();
                    mNickName.setText(entity.getNickName());
                    mPortrait.setImageUrl(entity.getPhotoUrl());
                    // without honors no adapter is set, so there is nothing to add the footer to
                    if (entity.getHonorList() == null || entity.getHonorList().isEmpty()){
                        return ;
                    }
                    // A new adapter is set on each successful response. convert casts every item
                    // to MedalBean, so the honor list may hold only MedalBean objects.
                    mRecyclerView.setAdapter(new BaseQuickAdapter(R.layout.grid_row_medal_item_layout, entity.getHonorList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, Object item) {
                            bindHonor(helper, (MedalBean) item);
                        }

                        protected void bindHonor(BaseViewHolder holder, MedalBean item) {
                            ((JiaSimpleDraweeView) holder.getView(R.id.row_image)).setImageUrl(item.getHonorIcon());

                            TextView rowTitle = holder.getView(R.id.row_title);
                            rowTitle.setText(item.getHonorName());
                            // The title, and the description below, are marked selected only when
                            // the medal has status 1.
                            rowTitle.setSelected(item.getStatus() == 1);
                            TextView rowDes = holder.getView(R.id.row_des);
                            if (item.getStatus() == 1) {
                                rowDes.setSelected(true);
                                // For start date S and expiry E, this shows two lines: "S获得" and
                                // "有效期：E".
                                rowDes.setText(String.format("%1$s获得\n有效期：%2$s",item.getStartDate(),item.getExpirationDate()));
                            } else {
                                rowDes.setSelected(false);
                                // Medals that are not earned show their hint text instead of
                                // dates.
                                rowDes.setText(item.getHonorTips());
                            }
                        }
                    });
                    // The footer is built in code: full width, 25dp top and 33dp bottom padding,
                    // centred grey 12sp text. The cast to BaseQuickAdapter when adding it relies
                    // on the adapter set just above.
                    TextView footView = new TextView(getContext());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    footView.setLayoutParams(layoutParams);
                    footView.setPadding(0,DensityUtils.dpToPx(25.0f),0,DensityUtils.dpToPx(33.0f));
                    footView.setGravity(Gravity.CENTER_HORIZONTAL);
                    footView.setText("快来解锁勋章\n获取您的专属荣耀彰显吧");
                    footView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
                    footView.setTextSize(12.0f);
                    ((BaseQuickAdapter)mRecyclerView.getAdapter()).addFooterView(footView);
                }
            }

            // On failure, the screen keeps the cached header and shows an empty list.
            @Override
            public void onError(Error error) {

            }
        });
    }

}
