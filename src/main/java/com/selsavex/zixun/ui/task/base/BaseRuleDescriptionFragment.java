/*
 * Shows a bottom-sheet dialog with a title, a description text and a close icon, and leaves
 * filling it to subclasses through loadData. The inflated root view and its ButterKnife bindings
 * are kept for the fragment's whole life, so a recreated view reuses them instead of inflating
 * again. Data loading and the optional subscription run once per instance, on the first
 * onViewCreated. onDestroy releases both the bindings and every collected subscription.
 */
package com.selsavex.zixun.ui.task.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BottomSheetFragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseRuleDescriptionFragment extends BottomSheetFragment {

    @BindView(R.id.title_tv)
    protected TextView mTitle;

    @BindView(R.id.des_tv)
    protected TextView mDes;

    /**
     * Only stored by this class; nothing here reads it, so each subclass decides how it is shown.
     */
    protected String description;

    private Unbinder unbinder;

    private View rootView;

    private CompositeSubscription subscriptions;

    /**
     * Guards onViewCreated so that a view recreated from the cached root does not load data or
     * subscribe a second time.
     */
    private boolean dataLoaded = false;

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and bind only the first time; later calls return the same cached view with its
        // bindings intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rule_description, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        // The root view is cached, so detach it from its previous parent before reuse
        if (rootView != null) {
            // A view can have only one parent, so leaving it attached would make the new
            // container's addView throw.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!dataLoaded) {
            addSubscription(createSubscription());
            loadData();
            dataLoaded = true;
        }
    }

    @Override
    public void onDestroy() {
        // Bindings are released here rather than in onDestroyView because the cached view outlives
        // each view teardown.
        super.onDestroy();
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

    @OnClick(R.id.close_icon)
    void close() {
        dismiss();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null is ignored, so the default createSubscription adds nothing; the composite is created
     * lazily on first use.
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
     * Hook for subclasses; returning null means nothing is tracked or unsubscribed.
     */
    protected Subscription createSubscription() {
        return null;
    }

    protected abstract void loadData();
}
