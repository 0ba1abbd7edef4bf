/*
 * Gathers the requests for a user's public profile and history, built on TaskModel's getService()
 * rather than CommonModel. Each method forwards its single argument unchanged.
 */
package com.selsavex.zixun.api.qjaccount;

import com.selsavex.zixun.network.task.TaskModel;
import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.qjaccount.InfoAnswerResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoQuestionResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoUserResultEntity;

import java.util.HashMap;

import rx.Observable;

public class QjAccountApi extends TaskModel {

    /**
     * The userId string goes straight to fetchUserBasicInfo.
     */
    public Observable<InfoUserResultEntity> getUserInfo(String userId) {
        return getService().fetchUserBasicInfo(userId);
    }

    public Observable<PostListEntity> getUserPosts(HashMap params){
        return getService().fetchUserHistoryNotes(params);
    }

    /**
     * Articles come from the general fetchArticleList call, with the user selection carried in the
     * caller's map.
     */
    public Observable<ArticleListEntity> getUserArticles(HashMap params){
        return getService().fetchArticleList(params);
    }

    public Observable<InfoAnswerResultEntity> getUserAnswers(HashMap params) {
        return getService().fetchUserHistoryAnswers(params);
    }

    public Observable<InfoQuestionResultEntity> getUserQuestions(HashMap params) {
        return getService().fetchUserHistoryQuestions(params);
    }

}
