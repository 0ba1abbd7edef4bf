/*
 * Declares the empty view contract that FeedPresenter is typed against.
 */
package com.selsavex.zixun.ui.home.homepage.feed;

import com.selsavex.zixun.ui.base.BaseView;

public interface FeedContract {
    interface View2 extends BaseView {

    }
}
