/*
 * Declares the view side for QuanziPresenter, which supplies the parameter maps for its
 * getPostList and getInteractUnread requests.
 */
package com.selsavex.zixun.ui.home.quanzi;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface QuanziContract {
    interface View2 extends BaseView {
        HashMap<String, Object> getPostParams();

        HashMap<String, Object> getUnreadParams();
    }
}
