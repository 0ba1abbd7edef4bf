/*
 * Defines the view side of question-list loading, which supplies the query parameters.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface QuestionListContract {

    interface QuestionListView extends BaseView {
        /**
         * Called by the presenter on every load, so it must reflect the current page.
         */
        HashMap getParams();
    }
}
