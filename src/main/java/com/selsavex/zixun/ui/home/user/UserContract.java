/*
 * Marker contract: UserContractView adds nothing to BaseView.
 */
package com.selsavex.zixun.ui.home.user;

import com.selsavex.zixun.ui.base.BaseView;

public interface UserContract {


    interface UserContractView extends BaseView {

    }
}
