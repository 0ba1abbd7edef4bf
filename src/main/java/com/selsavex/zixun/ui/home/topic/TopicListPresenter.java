/*
 * Loads pages of topics for the list view and routes link clicks through UrlRouter. Each request
 * builds its parameters from the view's current page index and size, the selected filter labels,
 * and the sort order. It runs the network call on an io thread and delivers results on the Android
 * main thread. The subscriber updates the view on success, on error, and on finish. The order and
 * filter setters only change state, so a later loadTopics or refresh is needed for them to take
 * effect.
 */
package com.selsavex.zixun.ui.home.topic;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.model.home.topic.TopicListEntity;
import com.selsavex.zixun.model.topic.TopicFilterItemEntity;
import com.selsavex.zixun.network.home.MainModel;
import com.selsavex.zixun.ui.router.UrlRouter;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class TopicListPresenter extends BasePresenter<MainModel, TopicListContract.TopicListView> {

  /**
   * The default sort value sent as order_by until setOrderBy replaces it.
   */
  private String orderBy = "hot";
  /**
   * Null until setSelectedFilters is called, and sent as label_list even when null.
   */
  private List<TopicFilterItemEntity> selectedFilters;

  public TopicListPresenter(MainModel model, TopicListContract.TopicListView view) {
    super(model, view);
  }

  /**
   * Shows the loading state first, then asks for a page with refresh set to true so the view
   * replaces its list.
   */
  public void refresh() {
    view.showLoading();
    loadTopics(true);
  }

  public void setOrderBy(String orderBy) {
    this.orderBy = orderBy;
  }

  public void loadTopics(final boolean refresh) {
    // observeOn is called with delayError true, so an error reaches onError only after any items
    // already emitted have been delivered on the main thread.
    Subscription subscription = model.loadTopics(buildParams())
        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
        .subscribe(new NetworkSubscriber(this.view.getContext()) {
          @Override public void onNext(Object entity) {
            onTopicListLoaded((TopicListEntity) entity);
          }

          // onRetry is called on every success, even when the entity is null. showTopics runs only
          // when the entity is not null, so a null body changes no data.
          public void onTopicListLoaded(TopicListEntity topicListEntity) {
            if (TopicListPresenter.this.view != null) {
              TopicListPresenter.this.view.onRetry();
            }
            if (topicListEntity != null && TopicListPresenter.this.view != null) {
              TopicListPresenter.this.view.showTopics(topicListEntity.getList(), refresh);
            }
          }

          // On failure the error view and the error message are both shown, after
          // NetworkSubscriber's own error handling.
          @Override public void onError(Throwable e) {
            super.onError(e);
            if (TopicListPresenter.this.view != null) {
              TopicListPresenter.this.view.showErrorView();
              TopicListPresenter.this.view.showError();
            }
          }

          // Hides the progress indicator when NetworkSubscriber reports that the request has
          // finished, if the view is still attached.
          @Override public void onFinish() {
            if (TopicListPresenter.this.view != null) {
              TopicListPresenter.this.view.hideProgress();
            }
          }
        });
    // Kept in the presenter's subscriptions collection together with the other requests.
    subscriptions.add(subscription);
  }

  /**
   * Both link methods go through UrlRouter.navigate with the view's context.
   */
  public void openLink(String url) {
    UrlRouter.navigate(view.getContext(), url);
  }

  public void openWebLink(String url) {
    UrlRouter.navigate(view.getContext(), url);
  }

  public void setSelectedFilters(List<TopicFilterItemEntity> selected) {
    selectedFilters = selected;
  }

  public List<TopicFilterItemEntity> getSelectedFilters() {
    return selectedFilters;
  }

  /**
   * Page index and size are read from the view at request time, so the view must update them
   * before loadTopics is called.
   */
  private HashMap<String, Object> buildParams() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("page_index", view.getPageIndex());
    params.put("page_size", view.getPageSize());
    params.put("label_list", selectedFilters);
    params.put("order_by", orderBy);
    return params;
  }
}
