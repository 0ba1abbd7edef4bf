/*
 * Names the view type that WendaPresenter drives; it adds nothing to BaseView.
 */
package com.selsavex.zixun.ui.home.wenda;

import com.selsavex.zixun.ui.base.BaseView;

public interface WendaContract {
    interface WendaView extends BaseView {
    }
}
