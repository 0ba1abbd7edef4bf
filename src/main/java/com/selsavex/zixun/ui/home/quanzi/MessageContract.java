/*
 * Declares the view side that MessagePresenter reads message request parameters from.
 */
package com.selsavex.zixun.ui.home.quanzi;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface MessageContract {

    interface MessageView extends BaseView {

        HashMap<String, Object> getMessageParams();
    }
}
