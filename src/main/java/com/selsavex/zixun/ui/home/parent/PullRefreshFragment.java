/*
 * Wires a pull-to-refresh layout to subclass hooks: subclasses supply the layout and the scrolling
 * view, and implement refreshData. A pull is allowed only when PtrUtils.canPullDown accepts the
 * target view, and a started refresh calls refreshData.
 */
package com.selsavex.zixun.ui.home.parent;

import android.view.View;

import com.selsavex.common.pullrefresh.PtrFrame;
import com.selsavex.common.pullrefresh.PtrHandler;
import com.selsavex.common.pullrefresh.PtrUtils;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.ui.base.BaseFragment2;

public abstract class PullRefreshFragment<P extends BasePresenter> extends BaseFragment2<P> {

    /**
     * The callback calls the abstract getters each time it runs, so it works even though it is
     * built before subclass view fields are bound.
     */
    protected final PtrHandler ptrCallback = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
            return PtrUtils.canPullDown(frame, getRefreshTargetView(), header);
        }

        @Override
        public void onRefreshBegin(PtrFrame frame) {
            refreshData();
        }
    };

    @Override
    protected void initViews() {
        // getRefreshLayout must already return a bound layout here; horizontal drags are set not
        // to start a pull.
        getRefreshLayout().setPtrHandler(ptrCallback);
        getRefreshLayout().disableWhenHorizontalMove(true);
    }

    protected abstract void refreshData();

    protected abstract View getRefreshTargetView();

    protected abstract PullToRefreshLayout getRefreshLayout();
}
