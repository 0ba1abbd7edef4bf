/*
 * Binds the fragment's web view, error layout and progress bar fields and wires the refresh view's
 * clicks to refreshPage, then undoes all of it in unbind. Every lookup is a required one, so a
 * layout missing any of these ids fails during binding.
 */
package com.selsavex.zixun.ui.home;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseTitleBarFragment_ViewBinding;
import com.selsavex.zixun.widget.ZXWebView;

public class UserCenterTabFragment_ViewBinding<T extends UserCenterTabFragment> extends BaseTitleBarFragment_ViewBinding<T> {
    private View refreshView;

    public UserCenterTabFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", ZXWebView.class);
        target.mErrorLayout = Utils.findRequiredView(source, R.id.layout_load_error, "field 'mErrorLayout'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.refresh, "method 'refreshPage'");
        refreshView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap triggers one page
        // load.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshPage();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is held in a local so its fields can still be cleared after the parent unbind
        // has run.
        T target = (T) this.target;

        super.unbind();

        target.mWebView = null;
        target.mErrorLayout = null;
        target.mProgressBar = null;


        // Removing the listener stops the refresh view from calling into the fragment after
        // unbinding.
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
