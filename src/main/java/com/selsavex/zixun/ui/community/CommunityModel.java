/*
 * Community data access on the shared network service: each method returns the service's
 * Observable as is, leaving threading and subscription to CommunityPresenter, and the two
 * overridden task methods send collectItem and cancelCollect requests.
 */
package com.selsavex.zixun.ui.community;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.community.CommunityDetailEntity;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

import rx.Observable;

public class CommunityModel extends CommonModel {

    public Observable<CommunityItemBean> fetchCommunity(String communityId) {
        return getService().fetchCommunityBySecond(communityId);
    }

    public Observable<CommunityDetailEntity> fetchCommunityDetail(String id) {
        return getService().fetchCommunityDetail(id);
    }

    @Override
    public Observable<BaseEntity> loadTaskList(HashMap<String, Object> params) {
        // CommunityPresenter.follow calls this; the params map is sent unchanged.
        return getService().collectItem(params);
    }

    @Override
    public Observable<BaseEntity> loadTaskStatus(HashMap<String, Object> params) {
        return getService().cancelCollect(params);
    }

}
