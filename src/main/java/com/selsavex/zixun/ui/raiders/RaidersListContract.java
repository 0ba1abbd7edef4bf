/*
 * Lets the raiders list presenter read its category id and paging parameters from the view it
 * serves.
 */
package com.selsavex.zixun.ui.raiders;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface RaidersListContract {
    interface ListView extends BaseView {
        int getCategoryId();
        HashMap getRequestParams();
    }
}
