/*
 * Builds on the pull-refresh base with a RecyclerView list, loading, error and empty views, and a
 * reminder banner, all bound from public_refresh_recycler_layout. initViews sets up the linear
 * list and a scroll listener that asks this fragment, as its OnLoadItems, whether more items
 * exist. showLoading, showError and onRetry switch the loading and error views, with errorShown
 * latching the error view. showReminder slides a reminder down over the list and then fades it
 * out, and onDestroy cancels any reminder still posted.
 */
package com.selsavex.zixun.ui.home.parent;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.scheme.SchemeListener;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.recycler.RecyclerLoadingScrollListener;
import com.selsavex.zixun.widget.recycler.TopItemStateScrollListener;

public abstract class PullRefreshRecyclerViewFragment<P extends BasePresenter> extends PullRefreshFragment<P> implements SchemeListener, JiaNetWorkErrorView.OnRefreshClickListener, RecyclerLoadingScrollListener.OnLoadItems {

    @BindView(R.id.refresh_layout)
    protected PullToRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.reminder_text)
    protected TextView mReminderText;

    @BindView(R.id.loading_view)
    protected JiaLoadingView mLoadingView;
    @BindView(R.id.error_view)
    protected JiaNetWorkErrorView mErrorView;
    @BindView(R.id.empty_view)
    protected View mEmptyView;

    protected P presenter;
    protected TopItemStateScrollListener scrollListener;
    protected Runnable reminderRunnable;
    /**
     * Reported by hasMoreItems to the scroll listener; starts true.
     */
    protected boolean hasMore = true;

    /**
     * Latches the error view so it is shown at most once until a load succeeds (onRetry).
     */
    private boolean errorShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recycler_layout;
    }

    @Override
    protected View getRefreshTargetView() {
        return mRecyclerView;
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        scrollListener = new TopItemStateScrollListener(this);
        // The scroll listener gets this fragment as its OnLoadItems source, with a threshold count
        // of 5.
        scrollListener.setThresholdCount(5);
        // Keeps up to 10 off-screen item views ready to reattach without rebinding.
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.addOnScrollListener(scrollListener);
        mErrorView.setOnRefreshClickListener(this);
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onUpload() {
    }

    @Override
    public void onSign() {
    }

    @Override
    public void onGoBack() {
    }

    @Override
    public void onCollects() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean hasMoreItems() {
        return hasMore;
    }

    protected void showReminder() {
        if (mReminderText != null) {
            // The runnable is created once and reused, so onDestroy can remove the exact instance
            // that was posted.
            if (reminderRunnable == null) {
                reminderRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the post runs, not when it was queued: the reminder is
                        // skipped if the layout has been unbound or a pull refresh is in progress.
                        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
                            slideInReminder();
                        }
                    }
                };
            }
            mReminderText.post(reminderRunnable);
        }
    }

    private void slideInReminder() {
        // Hidden until the animation starts, where the listener makes it visible.
        mReminderText.setVisibility(View.GONE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mReminderText, "alpha", 0.5f, 1.0f);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(500);
        // Over 500 ms the reminder slides from one height above into place while the list moves
        // down by the same amount, e.g. a height of 96 px moves the reminder from -96 to 0 and the
        // list from 0 to 96. A height of 0 gives no movement.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mReminderText, "translationY",
                -mReminderText.getHeight(), 0);
        translationY.setInterpolator(new AccelerateInterpolator());
        translationY.setDuration(500);
        ObjectAnimator listTranslationY = ObjectAnimator.ofFloat(mRecyclerView, "translationY",
                0, mReminderText.getHeight());
        listTranslationY.setInterpolator(new AccelerateInterpolator());
        listTranslationY.setDuration(500);
        // 组合动画
        animatorSet.playTogether(alpha, translationY, listTranslationY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mReminderText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the fade-out, so the reminder stays fully shown only during its 1500 ms
                // start delay.
                fadeOutReminder();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void fadeOutReminder() {
        if (mReminderText != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Reverses the slide-in: after a 1500 ms delay, over 1500 ms the reminder fades out
            // and moves back up by its height while the list returns to 0, so the whole cycle
            // lasts about 3.5 s.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mReminderText, "alpha", 1.0f, 0.0f);
            alpha.setInterpolator(new AccelerateInterpolator());
            alpha.setDuration(1500);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(mReminderText, "translationY",
                    0, -mReminderText.getHeight());
            translationY.setInterpolator(new AccelerateInterpolator());
            translationY.setDuration(1500);
            ObjectAnimator listTranslationY = ObjectAnimator.ofFloat(mRecyclerView, "translationY",
                    mReminderText.getHeight(), 0);
            listTranslationY.setInterpolator(new AccelerateInterpolator());
            listTranslationY.setDuration(1500);
            // 组合动画
            animatorSet.playTogether(alpha, translationY, listTranslationY);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again because the view can be unbound while the animation runs.
                    if (mReminderText != null) {
                        mReminderText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.setStartDelay(1500);
            animatorSet.start();
        }
    }

    public void showError() {
        // Shows the error view and hides loading only on the first call after onRetry; both views
        // must be bound.
        if (!errorShown && mErrorView != null && mLoadingView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            errorShown = true;
        }
    }

    public void showLoading() {
        // Has no null check, so it must be called only while views are bound.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void onRetry() {
        // Clears the latch so the next failure shows the error view again.
        errorShown = false;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses reload their content here; InformationPresenter.onRetry calls it through the view
     * contract.
     */
    public abstract void reloadData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a reminder still queued on the view so it cannot run after destruction.
        if (reminderRunnable != null && mReminderText != null) {
            mReminderText.removeCallbacks(reminderRunnable);
        }
    }
}
