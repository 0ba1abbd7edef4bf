/*
 * Detail view contract supplying the answer-list parameter map that QuestionDetailPresenter reads
 * on each load.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface WendaDetailContract {
    interface QuestionDetailView extends BaseView {

        HashMap<String, Object> getAnswerParams();
    }
}
