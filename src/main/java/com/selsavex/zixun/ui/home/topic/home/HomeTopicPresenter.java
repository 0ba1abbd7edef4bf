/*
 * Loads the topic filter groups for HomeTopicFragment. It shows loading first, then runs the
 * request on an io thread and handles the result on the main thread. On success it shows the
 * content and passes a non-empty group list to the view. On failure it shows the network-error
 * view.
 */
package com.selsavex.zixun.ui.home.topic.home;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.model.topic.TopicFilterListEntity;
import com.selsavex.zixun.network.home.MainModel;

import rx.Subscription;

public class HomeTopicPresenter extends BasePresenter<MainModel, HomeTopicContract.HomeTopicView> {
  public HomeTopicPresenter(MainModel model, HomeTopicContract.HomeTopicView view) {
    super(model, view);
  }

  public void loadFilterGroups() {
    // Loading is shown before the request starts, including on retries from the error view.
    view.showLoading();
    Subscription subscription = model.loadTopicFilters()
        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
        .subscribe(new NetworkSubscriber(view.getContext()) {
          @Override public void onNext(Object entity) {
            onFilterListLoaded((TopicFilterListEntity) entity);
          }

          public void onFilterListLoaded(TopicFilterListEntity filterListEntity) {
            // Content is shown before the list check, so an empty or null group list still hides
            // the loading view but leaves the popup without groups.
            HomeTopicPresenter.this.view.showContent();
            if (filterListEntity.getGroupList() != null && filterListEntity.getGroupList().size() > 0) {
              HomeTopicPresenter.this.view.bindFilterGroups(filterListEntity.getGroupList());
            }
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            // The network-error view is shown after NetworkSubscriber's default error handling;
            // its refresh button calls loadFilterGroups again.
            HomeTopicPresenter.this.view.showNetworkError();
          }

          @Override public void onFinish() {
            // Called when NetworkSubscriber signals the end of the request, to hide any progress
            // indicator.
            HomeTopicPresenter.this.view.hideProgress();
          }
        });
    subscriptions.add(subscription);
  }
}
