/*
 * Presenter for the medal screen with a single request: fetchMedals asks the task center API model
 * for medal results and passes them, or an Error, to the given callback through execute.
 */
package com.selsavex.zixun.ui.task.presenter;

import com.selsavex.zixun.network.CommonModel.Callback2;
import com.selsavex.zixun.api.taskcenter.TaskCenterApi;
import com.selsavex.zixun.model.task_center.MedalResult;
import com.selsavex.zixun.ui.base.RepositoryPresenter;
import com.selsavex.zixun.ui.task.contract.MedalContract;

public class MedalPresenter extends RepositoryPresenter<TaskCenterApi, MedalContract.MedalView> {

  public MedalPresenter(MedalContract.MedalView medalView) {
    super(medalView);
  }

  public void fetchMedals(Callback2<MedalResult, Error> callback) {
    execute(model.fetchMedalResult(), callback);
  }
}
