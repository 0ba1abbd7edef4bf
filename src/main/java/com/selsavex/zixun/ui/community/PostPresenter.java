/*
 * Presenter that runs both PostModel requests through execute, so the view passes a callback and
 * gets back either the parsed entity or an Error. submitPost forwards the post parameter map
 * unchanged, and requestVideoSign takes no input.
 */
package com.selsavex.zixun.ui.community;

import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.VideoSignEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseView;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class PostPresenter extends RepositoryPresenter<PostModel, BaseView> {
    public PostPresenter(BaseView baseView) {
        super(baseView);
    }

    public void submitPost(final HashMap unreadParams, CommonModel.Callback2<PostListEntity, Error> callback) {
        execute(model.createPost(unreadParams), callback);
    }

    public void requestVideoSign(CommonModel.Callback2<VideoSignEntity, Error> callback) {
        execute(model.getInstance(), callback);
    }
}
