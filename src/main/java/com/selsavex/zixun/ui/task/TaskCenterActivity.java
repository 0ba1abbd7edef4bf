/*
 * Shows a task-center screen: the user's profile summary, coin balance, daily sign-in strip, daily
 * task list and extra-reward list, all filled from one detail response fetched through the
 * presenter. That detail is reloaded on every onResume and again when the forum screen, opened
 * from a task row with request code 2000, returns. The detail callback stores state that later
 * handlers read: the three rule dialogs show the stored rule texts, the sign-in button checks
 * hasSignedIn, and signIn adds its earned coins to coinBalance. The reminder switch and the
 * sign-in button each post their own request and update the views locally on success.
 */
package com.selsavex.zixun.ui.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.CoinResult;
import com.selsavex.zixun.model.task_center.DailySignInEntity;
import com.selsavex.zixun.model.task_center.DailyTaskEntity;
import com.selsavex.zixun.model.task_center.ExtraRewardEntity;
import com.selsavex.zixun.model.task_center.RewardBean;
import com.selsavex.zixun.model.task_center.SignInBean;
import com.selsavex.zixun.model.task_center.TaskBean;
import com.selsavex.zixun.model.task_center.TaskCenterDetailEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.coin.detail.CoinDetailActivity;
import com.selsavex.zixun.ui.coin.intro.CoinIntroActivity;
import com.selsavex.zixun.ui.community.ForumActivity;
import com.selsavex.zixun.ui.task.contract.TaskCenterContract;
import com.selsavex.zixun.ui.task.presenter.TaskCenterPresenter;
import com.selsavex.zixun.ui.withdraw.WithdrawActivity;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaPortraitView;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.HashMap;

/**
 * Acts as the contract's view for TaskCenterPresenter; the views below are bound by ButterKnife
 * from getLayoutId's layout, and the presenter is created in initListeners.
 */
public class TaskCenterActivity extends BaseActivity<TaskCenterPresenter> implements TaskCenterContract.TaskCenterView {

    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.portrait)
    JiaPortraitView mPortrait;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.level_tv)
    TextView mLevelTv;
    @BindView(R.id.text_view1)
    TextView mNextLevel;
    @BindView(R.id.coin_tv)
    TextView mCoinTv;
    @BindView(R.id.balance_tv)
    TextView mBalanceTv;
    @BindView(R.id.linear_layout3)
    ViewGroup mAddIntegralBtn;
    @BindView(R.id.recycler_view1)
    RecyclerView mSignInRv;
    @BindView(R.id.text_view5)
    TextView mIntegralTv;
    @BindView(R.id.image_view)
    ImageView mHookIv;
    @BindView(R.id.text_view3)
    TextView mSignInDes;
    @BindView(R.id.progress_bar)
    ProgressBar mTaskProgress;
    @BindView(R.id.recycler_view2)
    RecyclerView mTaskRv;
    @BindView(R.id.switch_btn)
    ImageButton mSwitchBtn;
    @BindView(R.id.recycler_view3)
    RecyclerView mRewardRv;

    /**
     * Balance taken from the detail response, then increased locally by signIn so the shown number
     * changes without a reload.
     */
    private long coinBalance;
    /**
     * Adapter position of the sign-in row dated "今日", recorded while that row is bound; signIn
     * marks this position as done, and it stays 0 until such a row has been bound.
     */
    private int todayPosition = 0;
    /**
     * True once today is signed in, set from the detail's sign status or by a successful signIn;
     * the sign-in button does nothing while it is true.
     */
    private boolean hasSignedIn;
    /**
     * Each stays null until the detail supplies a non-empty rule list, and is passed as-is to its
     * rule dialog.
     */
    private String signInRule, taskRule, extraRule;
    /**
     * Day count from the detail response; signIn shows signDays + 1 in its prompt, so a stored 3
     * is shown as 4 after signing in.
     */
    private int signDays;
    /**
     * Mirrors the server push status (1 means on) and drives the selected state of the reminder
     * switch.
     */
    private boolean notifyEnabled;


    public static Intent createIntent(Context context) {
        return new Intent(context, TaskCenterActivity.class);
    }

    /**
     * One handler for several views: three ids open rule dialogs with the stored text, which is
     * still null if the detail has not arrived, and the rest start the withdraw or coin-intro
     * screens.
     */
    @OnClick({R.id.text_view2, R.id.text_view6, R.id.text_view8, R.id.linear_layout2, R.id.portrait, R.id.nick_name, R.id.text_view1})
    void showRulesFragment(View view) {
        switch (view.getId()) {
            case R.id.text_view2:
                SignInRuleFragment.newInstance(signInRule).show(getSupportFragmentManager(), "sign_in");
                break;
            case R.id.text_view6:
                TaskRuleFragment.newInstance(taskRule).show(getSupportFragmentManager(), "task");
                break;
            case R.id.text_view8:
                ExtraBonusRuleFragment.newInstance(extraRule).show(getSupportFragmentManager(), "bonus");
                break;
            case R.id.linear_layout2:
                startActivity(WithdrawActivity.createIntent(getContext()));
                break;
            case R.id.portrait:
            case R.id.nick_name:
            case R.id.text_view1:
                startActivity(CoinIntroActivity.getStartIntent(getContext()));
                break;
        }
    }

    /**
     * Turning the reminder on needs system notification permission; without it only a toast
     * appears and the flag and switch stay off, while turning it off always flips immediately.
     */
    @OnClick(R.id.switch_btn)
    void onOff() {
        if (!notifyEnabled) {
            if (NotificationManagerCompat.from(MyApp.getInstance()).areNotificationsEnabled()) {
                notifyEnabled = !notifyEnabled;
                mSwitchBtn.setSelected(notifyEnabled);
                enableSignInReminder();
            } else {
                ToastUtils.show("添加提醒失败\n请在系统设置中开启通知权限");
            }
        } else {
            notifyEnabled = !notifyEnabled;
            mSwitchBtn.setSelected(notifyEnabled);
            disableSignInReminder();
        }
    }

    /**
     * Posts status 1 through submitTask and shows a toast on success; disableSignInReminder does
     * the same with status 0.
     */
    private void enableSignInReminder() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", 1);
        presenter.submitTask(new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                ToastUtils.show("签到提醒已打开");
            }

            @Override
            public void onError(Error error) {

            }
        }, params);
    }

    private void disableSignInReminder() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", 0);
        presenter.submitTask(new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                ToastUtils.show("签到提醒已关闭");
            }

            @Override
            public void onError(Error error) {

            }
        }, params);
    }

    /**
     * Sets up the toolbar, fixed-size lists, item decorations and click handlers; the lists get
     * their adapters later, when the detail response arrives.
     */
    @Override
    protected void initViews() {
        setTitle2(getString(R.string.task_center));
        setNavIcon(new IconicsDrawable(getContext()).icon(ZxttFont.Icon.ico_back).sizeDp(24).colorRes(R.color.color_333333));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((ViewGroup) mCoinTv.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CoinDetailActivity.getStartIntent(getContext()));
            }
        });

        // The sign-in list gets no item decoration, unlike the task and reward lists.
        mSignInRv.setHasFixedSize(true);

        mTaskRv.setHasFixedSize(true);
        mTaskRv.addItemDecoration(new LinearItemDecoration(getResources(),
                R.color.color_white, R.dimen.dp4, LinearLayoutManager.VERTICAL));
        // Child clicks on row_btn open the forum for result 2000; renderDailyTask registers
        // row_btn only on rows with status 0, so clicks come only from unfinished tasks.
        mTaskRv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.row_btn:
                        startActivityForResult(ForumActivity.newIntent(getContext()), 2000);
                        break;
                }
            }
        });

        mRewardRv.setHasFixedSize(true);
        mRewardRv.addItemDecoration(new LinearItemDecoration(getResources(),
                R.color.color_white, R.dimen.dp4, LinearLayoutManager.VERTICAL));

        // Initial text; renderSignIn replaces it with the server's sign coin when today is not yet
        // signed in.
        mIntegralTv.setText("+10");

        // NoDoubleClickListener filters rapid repeat taps, and the hasSignedIn check stops further
        // requests once signing in has succeeded.
        mAddIntegralBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!hasSignedIn) {
                    signIn();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // The presenter must exist before onResume calls loadTaskCenterDetail, which uses it.
        presenter = new TaskCenterPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes balance, tasks and rewards after returning from the
        // withdraw, coin or forum screens.
        loadTaskCenterDetail();
    }

    private void loadTaskCenterDetail() {
        // On success the loading view is hidden and the screen is filled only when the result is
        // non-null; an empty nick name or photo URL keeps whatever is already shown.
        presenter.fetchTaskCenterDetail(new CommonModel.Callback2<TaskCenterDetailEntity, Error>() {
            @Override
            public void onSuccess(TaskCenterDetailEntity entity) {
                mLoadingView.setVisibility(View.GONE);
                if (entity.getResult() != null) {
                    if (!TextUtils.isEmpty(entity.getResult().getNickName())) {
                        mNickName.setText(entity.getResult().getNickName());
                    }
                    if (!TextUtils.isEmpty(entity.getResult().getPhotoUrl())) {
                        mPortrait.setPortraitUrl(entity.getResult().getPhotoUrl());
                    }
                    // The portrait ring is shown only for level "V5"; every other level, or null,
                    // hides it.
                    mPortrait.setShowRing("V5".equals(entity.getResult().getLevel()));
                    mLevelTv.setText(entity.getResult().getLevel());
                    // With next level "V3" and 200 coins this reads "距离V3等级还差200"; %d needs an
                    // integer coin value or format throws.
                    mNextLevel.setText(String.format("距离%s等级还差%d", entity.getResult().getNextLevel(),
                            entity.getResult().getNextLevelCoins()));
                    coinBalance = entity.getResult().getQeekaCoins();
                    mCoinTv.setText(String.valueOf(coinBalance));
                    // Cash is shown with two decimals, so 12.5 becomes "¥12.50".
                    mBalanceTv.setText(String.format("¥%.2f", entity.getResult().getFreeCash()));
                    // Reset from the server on every load, so a local switch change is overwritten
                    // by the next detail response.
                    notifyEnabled = entity.getResult().getPushStatus() == 1;
                    mSwitchBtn.setSelected(notifyEnabled);

                    // Each section is rendered only when present, so a missing section keeps the
                    // content from an earlier load.
                    if (entity.getResult().getDailyLogs() != null) {
                        renderSignIn(entity.getResult().getDailyLogs());
                    }

                    if (entity.getResult().getDailyTask() != null) {
                        renderDailyTask(entity.getResult().getDailyTask());
                    }

                    if (entity.getResult().getExtraReward() != null) {
                        renderExtraReward(entity.getResult().getExtraReward());
                    }
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    private void signIn() {
        // On a non-null result: set the flag, show the hook, hide the button and show the prompt
        // with the earned coin and signDays + 1, then mark today's row and add the coin to the
        // balance.
        presenter.fetchCoinResult(new CommonModel.Callback2<CoinResult, Error>() {
            @Override
            public void onSuccess(CoinResult entity) {
                if (entity.getResult() != null) {
                    hasSignedIn = true;
                    mHookIv.setVisibility(View.VISIBLE);
                    mAddIntegralBtn.setVisibility(View.GONE);
                    mSignInDes.setText(Html.fromHtml(getString(
                            R.string.has_sign_in_prompt, entity.getResult().getCoin(), signDays + 1)));


                    // mark today's item in the sign-in list as done
                    if (mSignInRv.getAdapter() != null && mSignInRv.getAdapter() instanceof BaseQuickAdapter) {
                        // The row update is wrapped in a catch that only logs, so a failure there
                        // does not stop the balance update below.
                        try {
                            if (((BaseQuickAdapter) mSignInRv.getAdapter()).getItem(todayPosition) != null &&
                                    ((BaseQuickAdapter) mSignInRv.getAdapter()).getItem(todayPosition) instanceof SignInBean) {
                                ((SignInBean) ((BaseQuickAdapter) mSignInRv.getAdapter())
                                        .getItem(todayPosition)).setStatus(1);
                                // Only today's row is rebound, which selects its coin text and
                                // hides its row_icon, since status is now 1.
                                mSignInRv.getAdapter().notifyItemChanged(todayPosition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // For example a balance of 120 and a coin of 10 shows 130.
                    coinBalance += entity.getResult().getCoin();
                    mCoinTv.setText(String.valueOf(coinBalance));
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center;
    }

    /**
     * Joins the rule lines with newlines and no trailing newline, so ["a", "b"] becomes "a\nb";
     * renderDailyTask and renderExtraReward build their rules the same way.
     */
    private void renderSignIn(DailySignInEntity entity) {
        if (entity.getDailyLogsRule() != null && !entity.getDailyLogsRule().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < entity.getDailyLogsRule().size(); ++i) {
                stringBuilder.append(entity.getDailyLogsRule().get(i));
                if (i != entity.getDailyLogsRule().size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            signInRule = stringBuilder.toString();
        }

        signDays = entity.getSignDays();
        // Sign status 1 counts as signed in; any other value leaves the button active.
        hasSignedIn = entity.getSignStatus() == 1;

        // Signed in: show the hook and a prompt with the server's sign coin and day count. Not
        // signed in: hide the hook, show the coin to earn on the button, e.g. 5 as "+5", and a
        // generic prompt.
        if (hasSignedIn) {
            mHookIv.setVisibility(View.VISIBLE);
            mSignInDes.setText(Html.fromHtml(getString(R.string.has_sign_in_prompt,
                    entity.getSignCoin(), entity.getSignDays())));
        } else {
            mHookIv.setVisibility(View.GONE);
            ((TextView) ButterKnife.findById(this, R.id.text_view5)).setText(String.format("+%d", entity.getSignCoin()));
            mSignInDes.setText(R.string.continue_log_get_more);
        }

        // The adapter is replaced only when logs are non-empty; an empty or null list keeps the
        // previous adapter.
        if (entity.getLogs() != null && !entity.getLogs().isEmpty()) {
            mSignInRv.setAdapter(new BaseQuickAdapter<SignInBean, BaseViewHolder>(R.layout.grid_row_sign_in_item_layout,
                    entity.getLogs()) {
                @Override
                protected void convert(BaseViewHolder helper, SignInBean item) {
                    TextView nameTv = helper.getView(R.id.row_name);
                    nameTv.setText(String.format("+%d", item.getCoinValue()));
                    nameTv.setSelected(item.getStatus() == 1);

                    TextView timeTv = helper.getView(R.id.row_time);
                    if ("今日".equals(item.getDate())) {
                        // The position is captured during binding, so it depends on that row
                        // having been bound at least once.
                        todayPosition = helper.getAdapterPosition();
                        timeTv.setSelected(true);
                        timeTv.setText("今日");
                    } else {
                        // Other days mark the date as selected only when their status is 1;
                        // today's date is always selected.
                        timeTv.setSelected(item.getStatus() == 1);
                        timeTv.setText(item.getDate());
                    }
                    // The gift icon is hidden on rows already signed (status 1).
                    helper.setGone(R.id.row_icon, item.getStatus() == 1);
                }
            });
        }
    }

    /**
     * The bar's max is the total and its progress the finished count; 2 finished of 5 shows the
     * bar at 2/5 and the label "2/5".
     */
    private void renderDailyTask(DailyTaskEntity entity) {
        if (entity.getTaskRule() != null && !entity.getTaskRule().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < entity.getTaskRule().size(); ++i) {
                stringBuilder.append(entity.getTaskRule().get(i));
                if (i != entity.getTaskRule().size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            taskRule = stringBuilder.toString();
        }

        mTaskProgress.setMax(entity.getTotalCount());
        mTaskProgress.setProgress(entity.getFinishedCount());
        ((TextView) ButterKnife.findById(this, R.id.text_view7)).setText(String.
                format("%d/%d", entity.getFinishedCount(), entity.getTotalCount()));

        if (entity.getTaskList() != null && !entity.getTaskList().isEmpty()) {
            mTaskRv.setAdapter(new BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.list_row_task_item_layout,
                    entity.getTaskList()) {
                @Override
                protected void convert(BaseViewHolder helper, TaskBean item) {
                    ((JiaSimpleDraweeView) helper.getView(R.id.row_image)).setImageUrl(item.getIconUrl());
                    helper.setText(R.id.row_name, item.getTaskName());

                    TextView task_countTv = helper.getView(R.id.row_count);
                    // Coin icon and tip are set on every bind, so a recycled row never keeps
                    // another task's text.
                    task_countTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gold_coin, 0, 0, 0);
                    task_countTv.setText("+" + item.getTaskTip());
                    // Per-row progress uses the task's own finished and total counts, also shown
                    // as formatted HTML in row_tag.
                    helper.setProgress(R.id.row_progress, item.getFinishCount(), item.getTotalCount());
                    helper.setText(R.id.row_tag, Html.fromHtml(mContext.getString(R.string.task_progress_format,
                            item.getFinishCount(), item.getTotalCount())));

                    // The done icon row_icon is hidden for finished tasks (status 1).
                    helper.setGone(R.id.row_icon, item.getStatus() == 1);

                    TextView btn = helper.getView(R.id.row_btn);
                    // Both branches set the button's visibility because rows are recycled; only
                    // status 0 shows it with the server's button text and makes it clickable.
                    if (item.getStatus() == 0) {
                        helper.addOnClickListener(R.id.row_btn);
                        btn.setVisibility(View.VISIBLE);
                        btn.setText(item.getButtonText());
                    } else {
                        btn.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Builds extraRule, then shows today's score, e.g. 30 as "今日已获得30分"; a score of 0 or less
     * shows the no-reward text.
     */
    private void renderExtraReward(ExtraRewardEntity entity) {
        if (entity.getExtraRule() != null && !entity.getExtraRule().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < entity.getExtraRule().size(); ++i) {
                stringBuilder.append(entity.getExtraRule().get(i));
                if (i != entity.getExtraRule().size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            extraRule = stringBuilder.toString();
        }
        ((TextView) ButterKnife.findById(this, R.id.text_view9)).setText(entity.getTodayScore() > 0 ?
                String.format("今日已获得%d分", entity.getTodayScore()) : "今日尚未获得奖励");

        if (entity.getRewardList() != null && !entity.getRewardList().isEmpty()) {
            mRewardRv.setAdapter(new BaseQuickAdapter<RewardBean, BaseViewHolder>(R.layout.list_row_award_item_layout,
                    entity.getRewardList()) {
                @Override
                protected void convert(BaseViewHolder helper, RewardBean item) {
                    ((JiaSimpleDraweeView) helper.getView(R.id.row_image)).setImageUrl(item.getIconUrl());
                    helper.setText(R.id.row_name, item.getRewardName());
                    TextView count = helper.getView(R.id.row_count);
                    // The count label appears only for a positive count, e.g. 3 as "已获3次", and is
                    // hidden otherwise.
                    if (item.getRewardCount() > 0) {
                        count.setVisibility(View.VISIBLE);
                        count.setText(String.format("已获%d次", item.getRewardCount()));
                    } else {
                        count.setVisibility(View.GONE);
                    }
                    TextView des = helper.getView(R.id.row_des);
                    des.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gold_coin, 0, 0, 0);
                    des.setText("+" + item.getRewardTip());
                    // The progress bar is hidden when isLimit is 1. A non-empty limit tip replaces
                    // the progress text and leaves the bar untouched; otherwise bar and tag show
                    // gained over max count.
                    helper.setGone(R.id.row_progress, item.getIsLimit() == 1);
                    if (!TextUtils.isEmpty(item.getLimitTips())) {
                        helper.setText(R.id.row_tag, item.getLimitTips());
                    } else {
                        helper.setProgress(R.id.row_progress, item.getGainCount(), item.getMaxCount());
                        helper.setText(R.id.row_tag, Html.fromHtml(mContext.getString(R.string.task_progress_format,
                                item.getGainCount(), item.getMaxCount())));
                    }
                }
            });
        }
    }


    /**
     * Returns a new map of fixed values each call, read by the presenter through the contract.
     */
    @Override
    public HashMap buildRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_id", 1);
        params.put("entity_type", 13);
        params.put("task_id", "01");
        return params;
    }

    /**
     * Only request code 2000, from the forum screen, triggers a reload, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                loadTaskCenterDetail();
                break;
        }
    }
}
