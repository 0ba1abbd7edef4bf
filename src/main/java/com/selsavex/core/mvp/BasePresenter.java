/*
 * Base that subclasses give a model and a view, adding each request's subscription to
 * subscriptions so detach can cancel them together.
 */
package com.selsavex.core.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base holding the model, the view and the subscriptions of its requests. detach()
 * cancels the requests and drops the view.
 */
public class BasePresenter<M, V extends BaseView> {

    protected M model;
    protected V view;
    /**
     * Once unsubscribed, a CompositeSubscription cancels anything added to it afterwards at once,
     * so requests started after detach never deliver.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public BasePresenter(V view) {
        this(null, view);
    }

    public void detach() {
        subscriptions.unsubscribe();
        // view is null from here on, so code that still runs after detach must check it before
        // use.
        view = null;
    }
}
