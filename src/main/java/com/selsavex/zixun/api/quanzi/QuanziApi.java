/*
 * Wraps two community requests, categories and the interaction message list, over CommonModel's
 * getService().
 */
package com.selsavex.zixun.api.quanzi;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.quanzi.CommunityCategoryEntity;
import com.selsavex.zixun.model.quanzi.MessageListEntity;

import java.util.HashMap;

import rx.Observable;

public class QuanziApi extends CommonModel {

    public Observable<CommunityCategoryEntity> getCommunityCategories() {
        return getService().fetchCommunityCategories();
    }

    /**
     * params goes to fetchInteractList unchanged.
     */
    public Observable<MessageListEntity> getMessageList(HashMap params){
        return getService().fetchInteractList(params);
    }

}
