/*
 * Gives the account screens one entry point for loading a user's profile, posts, articles, answers
 * and questions. Each method takes the matching request from model, inherited from
 * RepositoryPresenter, and passes it to execute together with the caller's callback, so results
 * reach that callback rather than the view. The paged loaders forward the caller's params map
 * unchanged.
 */
package com.selsavex.zixun.ui.qjaccount;

import com.selsavex.zixun.api.qjaccount.QjAccountApi;
import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.qjaccount.InfoAnswerResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoQuestionResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoUserResultEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class UserInfoPresenter extends RepositoryPresenter<QjAccountApi, AccountContract.AccountView> {

    /**
     * Hands the view to the base class.
     */
    public UserInfoPresenter(AccountContract.AccountView view) {
        super(view);
    }

    public void loadUserInfo(String userId, CommonModel.Callback2<InfoUserResultEntity, Error>callback) {
        execute(model.getUserInfo(userId), callback);
    }

    public void loadPosts(HashMap<String, Object> params, CommonModel.Callback2<PostListEntity, Error> callback) {
        execute(model.getUserPosts(params), callback);
    }

    public void loadArticles(HashMap<String, Object> params, CommonModel.Callback2<ArticleListEntity, Error>callback) {
        execute(model.getUserArticles(params), callback);
    }
    public void loadAnswers(HashMap<String, Object> params, CommonModel.Callback2<InfoAnswerResultEntity, Error> callback) {
        execute(model.getUserAnswers(params), callback);
    }

    public void loadQuestions(HashMap<String, Object> params, CommonModel.Callback2<InfoQuestionResultEntity, Error> callback) {
        execute(model.getUserQuestions(params), callback);
    }
}
