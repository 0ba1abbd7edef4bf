/*
 * View contract for a question page: it supplies the question id and the parameter maps for
 * answers, actions and top answers.
 */
package com.selsavex.zixun.ui.qa.contract;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface QuestionContract {

    interface QuestionView extends BaseView {
        /**
         * 答案参数
         */
        HashMap getAnswerParams();

        /**
         * 提问id
         */
        String getQuestionId();

        /**
         * The same map is sent by both the like and the unlike requests.
         */
        HashMap getActionParams();

        HashMap getTopParams();
    }
}
