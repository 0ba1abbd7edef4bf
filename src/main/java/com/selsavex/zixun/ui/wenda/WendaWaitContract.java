/*
 * Wait view contract supplying the parameter map that WaitAnswerPresenter uses for each list load.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public class WendaWaitContract {
    interface WaitAnswerView extends BaseView {

        HashMap<String, Object> getWaitParams();
    }

}
