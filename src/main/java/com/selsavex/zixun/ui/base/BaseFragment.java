/*
 * Base dialog fragment for MVP screens that inflates its layout once per instance and hands back
 * that same view whenever the view is created again. onCreate makes it a titleless dialog that
 * cannot be cancelled. onCreateView inflates getLayoutId() and binds fields with ButterKnife.
 * onViewCreated then runs initViews() and after it initData(), a single time only. Progress calls
 * go to a BaseActivity host, and onDestroy unbinds the views.
 */
package com.selsavex.zixun.ui.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.mvp.BaseView;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment<P extends BasePresenter> extends PresenterFragment<P> implements BaseView {

    protected final String tag = getClass().getSimpleName();
    private Unbinder unbinder;
    private View rootView;
    private CompositeSubscription subscriptions;
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 lets DialogFragment choose the theme that fits STYLE_NO_TITLE.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Back presses and outside touches do not dismiss the dialog, so it has to be closed in
        // code.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (this.rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }

        final View view;
        if (rootView != null) {
            // A View can have only one parent. The kept rootView is therefore detached from its
            // old container before it is returned again, because attaching a view that still has a
            // parent throws.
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
        // initialized is never reset. Later view re-creations reuse the bound views and do not run
        // the init hooks again.
        if (!initialized) {
            // getDialog() is null when the fragment is embedded rather than shown as a dialog, so
            // these window changes apply only in dialog mode.
            if (getDialog() != null) {
                final Window window = getDialog().getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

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
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }


    @Override
    public void showProgress() {
        // Dropped when isVisible() is false. Forwarded only to a BaseActivity host.
        if (!isVisible()) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideProgress() {
        // Unlike showProgress, hiding is not gated by isVisible(), so a hide still reaches the
        // host after the fragment is hidden.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }
}
