/*
 * Presenter over CircleApi that wraps each request and its callback in the inherited execute, so
 * each method is one request whose result goes to the caller's callback. Only getPostList and
 * getInteractUnread read parameters from the view, and they read them at call time. getDailyNote
 * takes its date from the caller, and the other methods send no parameters.
 */
package com.selsavex.zixun.ui.home.quanzi;

import com.selsavex.zixun.api.circle.CircleApi;
import com.selsavex.zixun.model.CircleIconListEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.TopListEntity;
import com.selsavex.zixun.model.quanzi.DailyNewNoteEntity;
import com.selsavex.zixun.model.quanzi.InteractUnreadEntity;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class QuanziPresenter extends RepositoryPresenter<CircleApi, QuanziContract.View2> {
    public QuanziPresenter(QuanziContract.View2 view) {
        super(view);
    }

    public void getCircleIcons(com.selsavex.zixun.network.CommonModel.Callback2<CircleIconListEntity, Error> callback) {
        execute(model.getCircleIcons(), callback);
    }

    public void getPostList(com.selsavex.zixun.network.CommonModel.Callback2<PostListEntity, Error> callback) {
        execute(model.getPostList(view.getPostParams()), callback);
    }

    public void getInteractUnread(com.selsavex.zixun.network.CommonModel.Callback2<InteractUnreadEntity, Error> callback) {
        execute(model.getInteractUnread(view.getUnreadParams()), callback);
    }

    public void getDailyNote(String date, com.selsavex.zixun.network.CommonModel.Callback2<DailyNewNoteEntity, Error> callback) {
        // date is passed through unchanged, so the caller must supply it in whatever form
        // getDailyNewNote accepts.
        execute(model.getDailyNewNote(date), callback);
    }

    public void getTopList(com.selsavex.zixun.network.CommonModel.Callback2<TopListEntity, Error> callback) {
        execute(model.getTopList(), callback);
    }

    public void getRecommendPosts(com.selsavex.zixun.network.CommonModel.Callback2<PostListEntity, Error> callback) {
        // Uses getLatestPosts with no parameters, unlike getPostList, which sends the view's map.
        execute(model.getLatestPosts(), callback);
    }
}
