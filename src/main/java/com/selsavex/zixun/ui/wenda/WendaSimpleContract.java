/*
 * Empty simple view contract that only inherits BaseView.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

public interface WendaSimpleContract {
    interface SimpleView extends BaseView {

    }
}
