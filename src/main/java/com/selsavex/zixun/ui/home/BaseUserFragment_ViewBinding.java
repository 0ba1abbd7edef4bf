/*
 * Wires BaseUserFragment's annotated fields after the base class binding. It looks up the web
 * view, error view, progress bar and loading view by id, and Butter Knife throws if one is missing
 * or of the wrong type. Taps on the refresh view go through a debouncing listener to refreshPage.
 * unbind reverses this after the base unbind: the fields are nulled and the click listener is
 * removed, so the fragment must not use those views afterwards.
 */
package com.selsavex.zixun.ui.home;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseTitleBarFragment_ViewBinding;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.ZXWebView;

public class BaseUserFragment_ViewBinding<T extends BaseUserFragment> extends BaseTitleBarFragment_ViewBinding<T> {
    private View refreshView;

    public BaseUserFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ZXWebView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", JiaNetWorkErrorView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
        View view;
        // The refresh view is kept in a field so that unbind can clear its listener.
        refreshView = view = Utils.findRequiredView(source, R.id.refresh, "method 'refreshPage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.refreshPage();
            }
        });
    }

    @Override
    public void unbind() {
        T target = (T) this.target;

        super.unbind();

        target.mWebView = null;
        target.mErrorView = null;
        target.mProgressBar = null;
        target.mLoadingView = null;

        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
