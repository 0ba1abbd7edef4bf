/*
 * Contract for the topic list screen: the view shows pages of topics and reports loading and error
 * states to the presenter.
 */
package com.selsavex.zixun.ui.home.topic;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.home.topic.TopicEntity;

import java.util.List;

public interface TopicListContract {

  interface TopicListView extends BaseView {
    /**
     * refresh tells the view whether to replace its current list (true) or append the new page to
     * it.
     */
    void showTopics(List<TopicEntity> data, boolean refresh);
    int getPageIndex();
    int getPageSize();

    void showLoading();

    void showError();

    void showErrorView();

    void onRetry();
  }
}
