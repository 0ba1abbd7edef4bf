/*
 * Declares the view role that QiJiaHaoPresenter expects, adding nothing to BaseView.
 */
package com.selsavex.zixun.ui.home.qijiahao;

import com.selsavex.zixun.ui.base.BaseView;

public interface QiJiaHaoContract {
    interface  QiJiaHaoView extends BaseView {
    }
}
