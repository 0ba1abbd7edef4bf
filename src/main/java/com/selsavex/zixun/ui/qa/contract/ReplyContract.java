/*
 * View contract for reply screens, supplying the parameter map used to submit or delete a reply.
 */
package com.selsavex.zixun.ui.qa.contract;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface ReplyContract {
    interface ReplyView extends BaseView {
        /**
         * 回复参数
         */
        HashMap<String, Object> getReplyParams();
    }
}
