package com.selsavex.zixun.api.qjaccount;

import com.selsavex.zixun.network.task.TaskModel;
import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.qjaccount.InfoAnswerResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoQuestionResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoUserResultEntity;

import java.util.HashMap;

import rx.c_2;

/**
 * Extends TaskModel rather than CommonModel, so getService() here comes from TaskModel.
 */
public class QjAccountApi extends TaskModel {

    /**
     * userId is passed as is; the list calls below take a params map instead.
     */
    public c_2<InfoUserResultEntity> getUserInfo(String userId) {
        return getService().getUserInfo(userId);
    }

    public c_2<PostListEntity> getUserPosts(HashMap params){
        return getService().getUserPosts(params);
    }

    public c_2<ArticleListEntity> getUserArticles(HashMap params){
        return getService().getUserArticles(params);
    }

    public c_2<InfoAnswerResultEntity> getUserAnswers(HashMap params) {
        return getService().getUserAnswers(params);
    }

    public c_2<InfoQuestionResultEntity> getUserQuestions(HashMap params) {
        return getService().getUserQuestions(params);
    }

}
