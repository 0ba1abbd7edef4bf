/*
 * Contract through which a community presenter tells its view whether the community is followed.
 */
package com.selsavex.zixun.ui.community;

import com.selsavex.zixun.ui.base.BaseView;

public interface CommunityContract {

    interface CommunityContractView extends BaseView {

        void setFollowed(boolean favorited);
    }
}
