/*
 * Gives each task-center screen action its own method, and each method makes exactly one
 * getService() call. The maps that callers pass in reach that call unchanged, and the Observable
 * the call returns goes back unchanged. Several method names differ from the call they make, so
 * the call decides what each method does.
 */
package com.selsavex.zixun.api.taskcenter;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.AuthenticResult;
import com.selsavex.zixun.model.task_center.CoinResult;
import com.selsavex.zixun.model.task_center.DrawOutQuestionResult;
import com.selsavex.zixun.model.task_center.MedalResult;
import com.selsavex.zixun.model.task_center.TaskCenterDetailEntity;

import java.util.HashMap;

import rx.Observable;

/**
 * Thin wrapper over the shared service; each call returns an rx Observable and issues no request until it
 * is subscribed.
 */
public class TaskCenterApi extends CommonModel {

    /**
     * This is an instance method, not a singleton accessor: it returns the task-center detail
     * request and keeps nothing.
     */
    public Observable<TaskCenterDetailEntity> getInstance() {
        return getService().fetchTaskCenter();
    }

    public Observable<MedalResult> fetchMedalResult() {
        return getService().fetchHonorMedal();
    }

    /**
     * The caller's map goes to checkSignStatus as is, so it must carry whatever keys that call
     * expects.
     */
    public Observable<BaseEntity> submitTaskCenterParams(HashMap hashMap) {
        return getService().checkSignStatus(hashMap);
    }

    /**
     * This forwards the map unchanged to commitApproveVerify.
     */
    public Observable<BaseEntity> submitDrawOutParams(HashMap hashMap) {
        return getService().commitApproveVerify(hashMap);
    }

    public Observable<AuthenticResult> fetchAuthenticResult() {
        return getService().fetchVerifyResult();
    }

    public Observable<DrawOutQuestionResult> fetchDrawOutQuestionResult() {
        return getService().fetchCashQuestion();
    }

    /**
     * The map goes to operateTask without checks, and the response is read as a CoinResult.
     */
    public Observable<CoinResult> fetchCoinResult(HashMap hashMap) {
        return getService().operateTask(hashMap);
    }

}
