/*
 * Base support fragment for MVP screens that inflates and binds its layout once per instance,
 * reuses that view on later view re-creations and runs its setup hooks a single time. onCreate
 * reports a screen start when getTitleTag() is non-empty, using the tracker that
 * BasePresenterFragment sets up. onViewCreated first registers the subscription from
 * createSubscription(), then calls initViews() and initData(). onDestroy unbinds the views and
 * unsubscribes. It also forwards progress calls to a BaseActivity host and can swap child
 * fragments into R.id.fragment_container.
 */
package com.selsavex.zixun.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment2<P extends BasePresenter> extends BasePresenterFragment<P> implements BaseView {

    protected final String tag = getClass().getSimpleName();
    private Unbinder unbinder;
    private View rootView;
    private CompositeSubscription subscriptions;
    private FragmentManager fragmentManager;
    private boolean initialized = false;

    /**
     * Call this only after onCreateView has run, because fragmentManager is assigned there. The
     * replace is committed only when the child manager has not saved its state and the target is
     * not yet added. A target that is already added, or a call made after state is saved, builds
     * the transaction and then drops it.
     */
    protected final void replaceFragment(Fragment target) {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.replace(R.id.fragment_container, target);
        if (!fragmentManager.isStateSaved() && !target.isAdded()) {
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default getTitleTag() returns an empty string, so only subclasses that override it
        // are tracked. tracker has already been set by super.onCreate.
        if (!TextUtils.isEmpty(getTitleTag())) {
            tracker.trackScreenStart(getTitleTag());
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
        // The subscription is created after ButterKnife binding but before initViews(), so it sees
        // bound views that are not yet configured. A null result is ignored.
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
        // Errors here, such as a second unbind, are printed and not rethrown. super.onDestroy() has
        // already run.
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
    }

    protected String getTitleTag() {
        return "";
    }

    /**
     * Null is ignored. The composite is created on first use. It is not replaced after onDestroy
     * unsubscribes it, and RxJava unsubscribes at once anything added to an unsubscribed
     * composite.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            if (subscriptions == null) {
                subscriptions = new CompositeSubscription();
            }
            subscriptions.add(subscription);
        }
    }

    /**
     * Hook for one subscription tied to this fragment's life. The default null registers nothing.
     */
    protected Subscription createSubscription() {
        return null;
    }

    @Override
    public void showProgress() {
        if (!isVisible()) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    protected View findView(int id) {
        // Returns null until onCreateView first inflates the layout.
        return rootView != null ? rootView.findViewById(id) : null;
    }

    /**
     * Opens nothing when getActivity() is null.
     */
    public void onSign() {
        if (getActivity() != null) {
            startActivity(LoginByPhoneActivity.createIntent(getActivity()));
        }
    }

}
