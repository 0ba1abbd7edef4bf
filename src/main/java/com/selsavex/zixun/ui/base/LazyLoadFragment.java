/*
 * Fragment base that inflates its layout once and defers data loading until it is both visible to
 * the user and has a view. setUserVisibleHint and onViewCreated each set one of two flags and call
 * lazyLoad, which calls loadFirst on the first pass where both hold and loadAgain on every later
 * visible pass. Butter Knife bindings and Rx subscriptions belong to each view lifetime and are
 * released in onDestroyView, while the cached view and the flags outlive it.
 */
package com.selsavex.zixun.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.mvp.BaseView;

/**
 * 懒加载Fragment
 */


public abstract class LazyLoadFragment<P extends BasePresenter> extends BasePresenterFragment<P> implements BaseView {

    protected final String className = getClass().getSimpleName();
    private View contentView;
    private boolean viewCreated = false;
    /**
     * Holds subscriptions from addSubscription; created on the first non-null add and cleared in
     * onDestroyView().
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private boolean isVisibleToUser = false;
    private boolean dataLoaded = false;
    private Unbinder unbinder;

    /**
     * 可见性变化,变为可见时尝试懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility may arrive before the view exists; lazyLoad then does nothing, and
        // onViewCreated performs the first load instead.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            lazyLoad();
        } else {
            this.isVisibleToUser = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only once; bindings are renewed on the cached view at every view creation.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        }
        // Bound again on every call because onDestroyView unbinds the previous binding.
        unbinder = ButterKnife.bind(this, contentView);
        if (contentView != null) {
            // 缓存的View需要判断是否已经被加过parent
            // 如果有parent需要从parent删除
            ViewGroup parent = (ViewGroup) contentView.getParent();
            // A cached view still attached to its old container must be detached before it can be
            // returned for a new one.
            if (parent != null) {
                parent.removeView(contentView);
            }
            return contentView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscriptions are renewed on every view creation; initialization runs only on the first
        // one, so a re-created view reuses the cached one without initializing twice.
        addSubscription(createSubscription());
        if (!viewCreated) {
            viewCreated = true;
            initViews();
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewCreated and dataLoaded are not reset here, so a later view keeps the cached layout
        // and only loadAgain runs on a visibility change.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * Null subscriptions, such as the default from createSubscription, are ignored and create no
     * collection.
     */
    protected void addSubscription(rx.Subscription subscription) {
        if (subscription != null) {
            if (subscriptions == null) {
                subscriptions = new rx.subscriptions.CompositeSubscription();
            }
            subscriptions.add(subscription);
        }
    }

    /**
     * 初始化事件订阅,视图每次创建时加入订阅集合
     */
    protected rx.Subscription createSubscription() {
        return null;
    }

    /**
     * 懒加载实现,完成页面懒加载功能
     * <p>
     * 可见且视图已创建时执行:第一次调用loadFirst,之后调用loadAgain.
     */
    protected void lazyLoad() {
        // For example, visible but not yet created does nothing; visible and created calls
        // loadFirst once, then loadAgain each further time the fragment turns visible.
        if (isVisibleToUser && viewCreated) {
            if (!dataLoaded) {
                dataLoaded = true;
                loadFirst();
            } else {
                loadAgain();
            }
        }
    }

    /**
     * 初始化布局和数据
     */
    protected abstract void initViews();

    /**
     * 设置content view布局文件
     */
    protected abstract int getLayoutId();

    /**
     * Fragment创建完成后并切换到此Fragment的时候第一次加载
     */
    protected abstract void loadFirst();

    /**
     * Fragment创建完成后以后切换到此Fragment时
     */
    protected abstract void loadAgain();

    @Override
    public void showProgress() {
        // Shows progress only while this fragment is visible, but hideProgress below does not
        // check visibility, so a hidden fragment can still dismiss it.
        if (isVisible() && getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }
}
