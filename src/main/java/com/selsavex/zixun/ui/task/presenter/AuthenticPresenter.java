/*
 * Presenter for authentication that sends requests through the task center API model and routes
 * each result, or an Error, to the caller's callback via the base class's execute.
 */
package com.selsavex.zixun.ui.task.presenter;

import com.selsavex.zixun.network.CommonModel.Callback2;
import com.selsavex.zixun.api.taskcenter.TaskCenterApi;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.AuthenticResult;
import com.selsavex.zixun.ui.base.RepositoryPresenter;
import com.selsavex.zixun.ui.task.contract.AuthenticContract;

public class AuthenticPresenter extends RepositoryPresenter<TaskCenterApi, AuthenticContract.AuthenticView> {

  public AuthenticPresenter(AuthenticContract.AuthenticView authenticView) {
    super(authenticView);
  }

  public void submitAuthentic(Callback2<BaseEntity, Error> callback) {
    // Request parameters are taken from the view at call time, so its inputs must be filled before
    // submitting.
    execute(model.submitDrawOutParams(view.buildRequestParams()), callback);
  }

  public void fetchAuthenticResult(Callback2<AuthenticResult, Error> callback) {
    execute(model.fetchAuthenticResult(), callback);
  }
}
