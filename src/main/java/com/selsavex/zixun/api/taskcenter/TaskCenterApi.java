package com.selsavex.zixun.api.taskcenter;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.AuthenticResult;
import com.selsavex.zixun.model.task_center.DrawOutQuestionResult;
import com.selsavex.zixun.model.task_center.MedalResult;
import com.selsavex.zixun.model.task_center.TaskCenterDetailEntity;

import java.util.HashMap;

import rx.c_2;

/**
 * Thin wrapper over the shared service; each call returns an rx c_2 and issues no request until it
 * is subscribed.
 */
public class TaskCenterApi extends CommonModel {

    /**
     * Named getInstance but builds no singleton; it returns the task center detail stream.
     */
    public c_2<TaskCenterDetailEntity> getInstance() {
        return getService().getTaskCenterDetail();
    }

    public c_2<MedalResult> fetchMedalResult() {
        return getService().getMedals();
    }

    /**
     * The map goes to the service unchanged, so the caller sets every field.
     */
    public c_2<BaseEntity> submitTaskCenterParams(HashMap hashMap) {
        return getService().submitTaskCenterParams(hashMap);
    }

    public c_2<BaseEntity> submitDrawOutParams(HashMap hashMap) {
        return getService().submitDrawOutParams(hashMap);
    }

    public c_2<AuthenticResult> fetchAuthenticResult() {
        return getService().getAuthenticResult();
    }

    public c_2<DrawOutQuestionResult> fetchDrawOutQuestionResult() {
        return getService().getDrawOutQuestion();
    }

}
