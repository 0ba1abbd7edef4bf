/*
 * Fills the seven view fields of a TopicListViewHolder from its item view, and clears them again
 * in unbind. Each lookup is a required one, so a missing id or a view of the wrong class fails at
 * bind time with a message naming the field. Only mViewNewsLine is looked up without a cast,
 * because its field is a plain View. The target reference is kept only between construction and
 * unbind, and a second unbind is refused.
 */
package com.selsavex.zixun.ui.home.topic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class TopicListAdapter$TopicListViewHolder_ViewBinding<T extends TopicListAdapter.TopicListViewHolder>
    implements Unbinder {
  protected T target;

  public TopicListAdapter$TopicListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", JiaSimpleDraweeView.class);
    target.mLayoutNews = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'mLayoutNews'", LinearLayout.class);
    target.mLayoutNews1 = Utils.findRequiredViewAsType(source, R.id.layout_news_1, "field 'mLayoutNews1'", LinearLayout.class);
    target.mTvNews1 = Utils.findRequiredViewAsType(source, R.id.tv_news_1, "field 'mTvNews1'", TextView.class);
    target.mLayoutNews2 = Utils.findRequiredViewAsType(source, R.id.layout_news_2, "field 'mLayoutNews2'", LinearLayout.class);
    target.mTvNews2 = Utils.findRequiredViewAsType(source, R.id.tv_news_2, "field 'mTvNews2'", TextView.class);
    target.mViewNewsLine = Utils.findRequiredView(source, R.id.v_news_line, "field 'mViewNewsLine'");
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvImg = null;
    target.mLayoutNews = null;
    target.mLayoutNews1 = null;
    target.mTvNews1 = null;
    target.mLayoutNews2 = null;
    target.mTvNews2 = null;
    target.mViewNewsLine = null;

    // Dropping the target reference lets the holder be collected and marks this binding as used.
    this.target = null;
  }
}
