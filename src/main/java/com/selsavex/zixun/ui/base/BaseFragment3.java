/*
 * Support fragment base that inflates and binds getLayoutId() once, reuses that view while the
 * fragment lives, and runs createSubscription(), initViews() and initData() once per creation
 * cycle. onCreate reports a screen start when getTitleTag() is non-empty, using the tracker that
 * PresenterSupportFragment stores in model. onDestroy unbinds and unsubscribes, then clears
 * rootView, subscriptions and initialized, so the same instance can build its view afresh if it is
 * created again. Progress calls go to a BaseActivity host.
 */
package com.selsavex.zixun.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.mvp.BaseView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Same single-inflate, run-once (until onDestroy) base as BaseFragment2, built on
 * PresenterSupportFragment and without replaceFragment.
 */
public abstract class BaseFragment3<P extends BasePresenter> extends PresenterSupportFragment<P> implements BaseView {

    protected final String tag = getClass().getSimpleName();
    private Unbinder unbinder;
    private View rootView;
    private CompositeSubscription subscriptions;
    private FragmentManager fragmentManager;
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(getTitleTag())) {
            // model is assigned in super.onCreate, so this call must come after it. An empty tag,
            // which is the default, skips tracking.
            model.trackScreenStart(getTitleTag());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }

        final View view;
        // The kept rootView must leave its previous parent before it is returned, because a View
        // that has a parent cannot be added to another one.
        if (rootView != null) {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            view = rootView;
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on the first view creation after onCreate, or after onDestroy has reset the flag. A
        // plain view re-creation in between skips it.
        if (!initialized) {
            addSubscription(createSubscription());
            initViews();
            initData();
            initialized = true;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failures such as a repeated unbind are printed, not thrown, after super.onDestroy() has run.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
            if (subscriptions != null) {
                subscriptions.unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A destroyed fragment that is added again (a replace back) inflates, binds and runs
        // initViews/initData anew, so it gets live views and a new presenter.
        rootView = null;
        subscriptions = null;
        initialized = false;
    }

    protected String getTitleTag() {
        return "";
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            // After onDestroy sets subscriptions to null, the next add builds a fresh composite,
            // so subscriptions from a later cycle stay live.
            if (subscriptions == null) {
                subscriptions = new CompositeSubscription();
            }
            subscriptions.add(subscription);
        }
    }

    protected Subscription createSubscription() {
        return null;
    }

    @Override
    public void showProgress() {
        if (!isVisible()) {
            return;
        }
        // The host call here is showProgress(), where BaseFragment2 calls showLoading().
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        // Not gated by isVisible(), so a hide still reaches the host while the fragment is hidden.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    protected View findView(int id) {
        // Returns null before the first inflate and after onDestroy clears rootView.
        return rootView != null ? rootView.findViewById(id) : null;
    }
}
