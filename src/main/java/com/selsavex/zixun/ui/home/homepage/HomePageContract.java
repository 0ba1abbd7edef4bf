/*
 * Declares the empty view contract that HomePagePresenter is typed against.
 */
package com.selsavex.zixun.ui.home.homepage;

import com.selsavex.zixun.ui.base.BaseView;

public interface HomePageContract {
    interface View2 extends BaseView{

    }
}
