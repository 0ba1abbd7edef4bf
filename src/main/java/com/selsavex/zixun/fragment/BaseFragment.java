/*
 * Gives the comment composer dialogs a presenter and an optional bus subscription tied to the
 * fragment's lifetime. Subclasses supply both through the two hooks, each called once in onCreate
 * after the parent's onCreate.
 */
package com.selsavex.zixun.fragment;

import android.os.Bundle;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.ui.base.PresenterFragment;

import rx.Subscription;

/**
 * Dialog fragment base of the comment composers: onCreate() takes the presenter from createPresenter()
 * and subscribes what getSubscription() returns; onDestroy() releases both.
 */
public abstract class BaseFragment extends PresenterFragment<BasePresenter> {

    private Subscription subscription;

    protected abstract BasePresenter createPresenter();

    /**
     * Null (the default) subscribes nothing.
     */
    protected Subscription getSubscription() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is the field inherited from PresenterFragment. It is assigned in onCreate,
        // which runs before the fragment's view is created.
        presenter = createPresenter();
        subscription = getSubscription();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when getSubscription was not overridden.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
