/*
 * Video-sign view contract with no methods beyond BaseView.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

public interface WendaVideoSignContract {

    interface VideoSignView extends BaseView {

    }
}
