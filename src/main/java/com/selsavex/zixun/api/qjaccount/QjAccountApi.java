package com.selsavex.zixun.api.qjaccount;

import com.selsavex.zixun.network.task.TaskModel;
import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.qjaccount.InfoAnswerResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoQuestionResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoUserResultEntity;

import java.util.HashMap;

import rx.Observable;

/**
 * Extends TaskModel rather than CommonModel, so getService() here comes from TaskModel.
 */
public class QjAccountApi extends TaskModel {

    /**
     * userId is passed as is; the list calls below take a params map instead.
     */
    public Observable<InfoUserResultEntity> getUserInfo(String userId) {
        return getService().getUserInfo(userId);
    }

    public Observable<PostListEntity> getUserPosts(HashMap params){
        return getService().getUserPosts(params);
    }

    public Observable<ArticleListEntity> getUserArticles(HashMap params){
        return getService().getUserArticles(params);
    }

    public Observable<InfoAnswerResultEntity> getUserAnswers(HashMap params) {
        return getService().getUserAnswers(params);
    }

    public Observable<InfoQuestionResultEntity> getUserQuestions(HashMap params) {
        return getService().getUserQuestions(params);
    }

}
