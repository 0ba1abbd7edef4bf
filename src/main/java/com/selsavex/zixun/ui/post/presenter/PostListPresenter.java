/*
 * Loads posts using the view's request map and deletes a post by id, handing each request and
 * callback to the inherited execute.
 */
package com.selsavex.zixun.ui.post.presenter;

import com.selsavex.zixun.api.post.PostApi;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class PostListPresenter extends RepositoryPresenter<PostApi, PostListContract.PostListView> {

    public PostListPresenter(PostListContract.PostListView view) {
        super(view);
    }

    public void loadPostList(CommonModel.Callback2<PostListEntity, Error> callback) {
        execute(model.getPostList(view.getRequestParams()), callback);
    }

    /**
     * The id comes from the argument rather than the view and is passed to deleteNote.
     */
    public void deletePost(String id, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.deleteNote(id), callback);
    }
}
