/*
 * Presenter for the task center screen; each method builds one request from the task center API
 * model and hands it with the caller's callback to the base class's execute. Two requests carry
 * parameters: coin results read them from the view, and task submission takes a map from the
 * caller.
 */
package com.selsavex.zixun.ui.task.presenter;

import com.selsavex.zixun.network.CommonModel.Callback2;
import com.selsavex.zixun.api.taskcenter.TaskCenterApi;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.CoinResult;
import com.selsavex.zixun.model.task_center.DrawOutQuestionResult;
import com.selsavex.zixun.model.task_center.TaskCenterDetailEntity;
import com.selsavex.zixun.ui.base.RepositoryPresenter;
import com.selsavex.zixun.ui.task.contract.TaskCenterContract;

import java.util.HashMap;

public class TaskCenterPresenter extends RepositoryPresenter<TaskCenterApi, TaskCenterContract.TaskCenterView> {

  public TaskCenterPresenter(TaskCenterContract.TaskCenterView taskCenterView) {
    super(taskCenterView);
  }

  public void fetchTaskCenterDetail(Callback2<TaskCenterDetailEntity, Error> dataErrorCallback) {
    execute(model.getInstance(), dataErrorCallback);
  }

  public void fetchCoinResult(Callback2<CoinResult, Error> callback) {
    execute(model.fetchCoinResult(view.buildRequestParams()), callback);
  }

  /**
   * The raw HashMap is passed to the model as given, with no checks or copy made here.
   */
  public void submitTask(Callback2<BaseEntity, Error> callback, HashMap hashMap) {
    execute(model.submitTaskCenterParams(hashMap), callback);
  }

  public void fetchDrawOutQuestion(Callback2<DrawOutQuestionResult, Error> callback) {
    execute(model.fetchDrawOutQuestionResult(), callback);
  }
}
