/*
 * Gathers the lookups for recommended users and account categories on top of CommonModel's
 * getService(). The first three forward the caller's map, and the last two take no arguments.
 */
package com.selsavex.zixun.api.home.expert;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.home.daren.AccountCategoryEntity;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;

import java.util.HashMap;

import rx.Observable;

public class ExpertApi extends CommonModel {

    public Observable<RecmdUserEntity> getRecmdUserList(HashMap params) {
        return getService().fetchAttentionUsers(params);
    }

    /**
     * By-tag and by-category lookups use two different service searches, searchRepliers and
     * searchRepliersByKey.
     */
    public Observable<RecmdUserEntity> getRecmdUserByTag(HashMap params) {
        return getService().searchRepliers(params);
    }

    public Observable<RecmdUserEntity> getRecmdUserByCategory(HashMap params){
        return getService().searchRepliersByKey(params);
    }

    /**
     * Unlike the three map-taking lookups above, this one sends no parameters.
     */
    public Observable<RecmdUserEntity> getExpertRecmdUsers() {
        return getService().fetchPopularRepliers();
    }

    public Observable<AccountCategoryEntity> getAccountCategories(){
        return getService().fetchAccountCategories();
    }

}
