/*
 * Maps the post-list calls onto the shared network service, returning each Observable unchanged
 * for PostListPresenter to run; the three list queries take the paging map from
 * PostListFragment.getPostParams.
 */
package com.selsavex.zixun.ui.community;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

import rx.Observable;

public class PostListModel extends CommonModel {

    public Observable<PostListEntity> fetchPostList(HashMap<String, Object> params) {
        return getService().searchNotesByCommunity(params);
    }

    public Observable<PostListEntity> fetchRecommendPosts(HashMap<String, Object> params) {
        return getService().searchRecommendedNotesByCommunity(params);
    }

    public Observable<PostListEntity> fetchFollowedPosts(HashMap<String, Object> params) {
        // Followed posts come from the searchHotNotes endpoint.
        return getService().searchHotNotes(params);
    }

    public Observable<BaseEntity> deletePost(String id) {
        return getService().deleteNote(id);
    }

    @Override
    public Observable<CoinEntity> loadCoinBalance(HashMap params) {
        return getService().support(params);
    }
}
