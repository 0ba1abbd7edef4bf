/*
 * Empty pay-fee view contract, implemented by PayFeeDialog, that adds nothing to BaseView.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

public interface WendaPayFeeContract {
    interface PayFeeView extends BaseView {

    }
}
