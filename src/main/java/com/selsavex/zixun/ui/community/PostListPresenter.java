/*
 * Gives post-list fragments callback-style access to PostListModel: each method builds the model's
 * Observable and hands it with the caller's Callback2 to the inherited execute, and that callback
 * receives the outcome.
 */
package com.selsavex.zixun.ui.community;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class PostListPresenter extends RepositoryPresenter<PostListModel, PostListContract.PostListContractView> {

    public PostListPresenter(PostListContract.PostListContractView view) {
        super(view);
    }

    public void loadPostList(HashMap<String, Object> params, final CommonModel.Callback2<PostListEntity, Error> callback) {
        execute(model.fetchPostList(params), callback);
    }

    public void loadRecommendPosts(HashMap<String, Object> params, final CommonModel.Callback2<PostListEntity, Error> callback) {
        // Used by EssencePostListFragment; PostListWithHeaderFragment uses loadPostList instead.
        execute(model.fetchRecommendPosts(params), callback);
    }

    public void loadFollowedPosts(HashMap<String, Object> params, final CommonModel.Callback2<PostListEntity, Error> callback) {
        execute(model.fetchFollowedPosts(params), callback);
    }

    /**
     * The callback comes from PostListFragment.deletePost, which removes the row only on success.
     */
    public void deletePost(String postId, final CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.deletePost(postId), callback);
    }

}
