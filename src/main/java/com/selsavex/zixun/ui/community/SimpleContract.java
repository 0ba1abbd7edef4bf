/*
 * Marker view contract that adds nothing to BaseView.
 */
package com.selsavex.zixun.ui.community;

import com.selsavex.zixun.ui.base.BaseView;

public interface SimpleContract {

    interface SimpleContractView extends BaseView {}
}
