/*
 * Abstract task-center model on CommonModel that adds four map-taking methods, each forwarding to
 * one ZixunApi call and returning its Observable. It declares no abstract members, yet as an
 * abstract class it is used only through a subclass.
 */
package com.selsavex.zixun.network.task;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

import rx.Observable;

/**
 * 功能: 任务中心
 */

public abstract class TaskModel extends CommonModel {

    public Observable<CoinEntity> loadCoinLog(HashMap params) {
        return getService().cancelAttention(params);
    }

    public Observable<CoinEntity> loadCoinDebit(HashMap params) {
        return getService().attentUser(params);
    }

    public Observable<CoinEntity> loadCoinCredit(HashMap params) {
        return getService().support(params);
    }


    public Observable<BaseEntity> loadTaskResult(HashMap params) {
        // Returns BaseEntity items rather than CoinEntity, the same type ArticleModel gets from
        // this deleteComment call.
        return getService().deleteComment(params);
    }

}
