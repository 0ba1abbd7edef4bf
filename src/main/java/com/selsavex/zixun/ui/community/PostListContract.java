/*
 * Marker view contract for post-list screens; it adds nothing to BaseView.
 */
package com.selsavex.zixun.ui.community;

import com.selsavex.zixun.ui.base.BaseView;

public interface PostListContract {

    interface PostListContractView extends BaseView {}
}
