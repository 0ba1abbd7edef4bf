/*
 * Exposes ExpertApi queries for recommended users and account categories. Each method passes a
 * single model call, together with the caller's callback, to the inherited execute. The presenter
 * keeps no state of its own, so calls are independent of each other.
 */
package com.selsavex.zixun.ui.home.daren;

import com.selsavex.zixun.model.home.daren.AccountCategoryEntity;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.home.expert.ExpertApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class DarenPresenter extends RepositoryPresenter<ExpertApi, DarenContract.DarenView> {
    public DarenPresenter(DarenContract.DarenView view) {
        super(view);
    }

    public void loadUsers(HashMap<String, Object> map, CommonModel.Callback2<RecmdUserEntity, Error> callback) {
        execute(model.getRecmdUserList(map), callback);
    }

    public void loadRecommendUsers(CommonModel.Callback2<RecmdUserEntity, Error> callback) {
        execute(model.getExpertRecmdUsers(), callback);
    }

    /**
     * Uses the tag-based query; DarenListFragment calls this for every page, including the first.
     */
    public void loadMoreUsers(HashMap<String, Object> map, CommonModel.Callback2<RecmdUserEntity, Error> callback) {
        execute(model.getRecmdUserByTag(map), callback);
    }

    /**
     * Uses the category-based query with the given parameter map.
     */
    public void loadSearchUsers(HashMap<String, Object> map, CommonModel.Callback2<RecmdUserEntity, Error> callback) {
        execute(model.getRecmdUserByCategory(map), callback);
    }

    public void loadCategories(CommonModel.Callback2<AccountCategoryEntity, Error> callback) {
        execute(model.getAccountCategories(), callback);
    }
}
