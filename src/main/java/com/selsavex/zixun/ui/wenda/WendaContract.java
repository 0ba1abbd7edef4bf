/*
 * Declares an empty view contract that only marks a view as a BaseView for this package.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

/**
 * The view the diary pages hand to DiaryPresenter; it needs nothing beyond BaseView.
 */
public interface WendaContract {
    interface WendaView extends BaseView {

    }
}
