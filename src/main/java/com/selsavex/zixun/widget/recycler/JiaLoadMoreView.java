/*
 * Gives BRVAH's load-more row its layout and the ids of the three views inside it; the base class
 * shows the one matching the current load state, so each id must exist in that layout.
 */
package com.selsavex.zixun.widget.recycler;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.selsavex.zixun.R;

/**
 * The app's load-more row for BRVAH adapters: loading, failed and no-more views.
 */
public class JiaLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_jia_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
