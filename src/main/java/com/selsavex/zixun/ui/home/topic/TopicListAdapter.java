/*
 * Binds topic entries into list rows on top of LoadMoreAdapter, which supplies the inflater and
 * the data list. Each row shows the topic image and up to two news headlines. A row's visibility
 * is reset on every bind because holders are recycled. Clicks on the image go to the listener's
 * onTopicClick, and clicks on a headline row go to onNewsClick with that news entity.
 */
package com.selsavex.zixun.ui.home.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.topic.TopicEntity;
import com.selsavex.zixun.model.home.topic.TopicNewsEntity;
import com.selsavex.zixun.ui.base.adapter.LoadMoreAdapter;

public class TopicListAdapter extends LoadMoreAdapter<TopicEntity> {

  /**
   * Receives the topic and news clicks. It may be null, because the constructor does not check it.
   */
  private OnTopicItemClickListener listener;

  public TopicListAdapter(Context context, OnTopicItemClickListener listener) {
    super(context);
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new TopicListViewHolder(inflater.inflate(R.layout.topic_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Positions at or past data.size() get no binding here, so any extra rows LoadMoreAdapter adds
    // after the data are left untouched.
    if (position < data.size()) {
      final TopicEntity item = data.get(position);
      TopicListViewHolder topicListHolder = (TopicListViewHolder) holder;
      // The image is requested at the view's current width and height, so its size depends on
      // whether the view has been laid out yet.
      topicListHolder.mIvImg.setImageUrl(item.getImg(), topicListHolder.mIvImg.getWidth(),
          topicListHolder.mIvImg.getHeight());
      // The listener is re-attached on every bind, so a recycled holder reports the entity of its
      // current position and not the one it showed before.
      topicListHolder.mIvImg.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (listener != null) {
            listener.onTopicClick(item);
          }
        }
      });

      // News handling by list size: null or empty hides the whole news block; one item shows only
      // the first row; two or more show both rows and the divider. Any items after the second are
      // never shown.
      if (item.getNewsList() != null && item.getNewsList().size() > 0) {
        topicListHolder.mLayoutNews1.setVisibility(View.VISIBLE);
        topicListHolder.mTvNews1.setText(item.getNewsList().get(0).getTitle());
        topicListHolder.mLayoutNews1.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            listener.onNewsClick(item.getNewsList().get(0));
          }
        });
        if (item.getNewsList().size() > 1) {
          topicListHolder.mLayoutNews2.setVisibility(View.VISIBLE);
          topicListHolder.mViewNewsLine.setVisibility(View.VISIBLE);
          topicListHolder.mTvNews2.setText(item.getNewsList().get(1).getTitle());
          topicListHolder.mLayoutNews2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              listener.onNewsClick(item.getNewsList().get(1));
            }
          });
        } else {
          // The second row and the divider must be hidden explicitly, because a recycled holder
          // may still show them from an earlier two-news topic.
          topicListHolder.mLayoutNews2.setVisibility(View.GONE);
          topicListHolder.mViewNewsLine.setVisibility(View.GONE);
        }
        topicListHolder.mLayoutNews.setVisibility(View.VISIBLE);
      } else {
        topicListHolder.mLayoutNews.setVisibility(View.GONE);
      }
    }
  }

  /**
   * The fields are filled by ButterKnife.bind in the constructor through the generated view
   * binding, and each field must match a view in topic_list_item.
   */
  static class TopicListViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_img) JiaSimpleDraweeView mIvImg;
    @BindView(R.id.layout_news) LinearLayout mLayoutNews;
    @BindView(R.id.layout_news_1) LinearLayout mLayoutNews1;
    @BindView(R.id.tv_news_1) TextView mTvNews1;
    @BindView(R.id.layout_news_2) LinearLayout mLayoutNews2;
    @BindView(R.id.tv_news_2) TextView mTvNews2;
    @BindView(R.id.v_news_line) View mViewNewsLine;

    public TopicListViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface OnTopicItemClickListener {
    void onTopicClick(TopicEntity topicEntity);
    void onNewsClick(TopicNewsEntity newsEntity);
  }
}
