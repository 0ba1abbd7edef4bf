package com.selsavex.zixun.ui.home;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseTitleBarFragment_ViewBinding;
import com.selsavex.zixun.widget.ZXWebView;

/**
 * Binds the web view, error layout and progress bar, and wires the refresh button to refreshPage.
 */
public class HomeTabWebFragment_ViewBinding<T extends HomeTabWebFragment> extends BaseTitleBarFragment_ViewBinding<T> {
    private View refreshButton;

    public HomeTabWebFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", ZXWebView.class);
        target.mErrorLayout = Utils.findRequiredView(source, R.id.layout_load_error, "field 'mErrorLayout'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // The refresh view is kept in a field so its listener can be removed on unbind.
        refreshButton = Utils.findRequiredView(source, R.id.refresh, "method 'refreshPage'");
        // A debouncing listener ignores rapid repeat taps so the page is not reloaded twice at
        // once.
        refreshButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshPage();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read before super.unbind because the base class may clear this.target.
        T target = this.target;

        super.unbind();

        target.mWebView = null;
        target.mErrorLayout = null;
        target.mProgressBar = null;

        // The listener is removed because it refers to the fragment, which would otherwise stay
        // reachable through the view.
        refreshButton.setOnClickListener(null);
        refreshButton = null;
    }
}
