/*
 * Contract for the topic home screen: loading, content and network-error states, plus delivery of
 * filter groups to the filter popup.
 */
package com.selsavex.zixun.ui.home.topic.home;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.topic.TopicFilterGroupEntity;

import java.util.List;

public interface HomeTopicContract {

  interface HomeTopicView extends BaseView {

    void showLoading();

    void bindFilterGroups(List<TopicFilterGroupEntity> defaultFilterGroupList);

    void showNetworkError();

    void showContent();
  }
}
