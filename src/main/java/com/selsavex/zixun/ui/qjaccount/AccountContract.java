/*
 * Groups the view contract that both account screens implement; it adds nothing to BaseView.
 */
package com.selsavex.zixun.ui.qjaccount;

import com.selsavex.zixun.ui.base.BaseView;

public class AccountContract {
    interface AccountView extends BaseView {
    }
}
