/*
 * Declares the empty view contract that AnswerDetailPresenter is bound to.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import com.selsavex.zixun.ui.base.BaseView;

public interface AnswerDetailContract {
    interface AnswerDetailView extends BaseView {
    }
}
