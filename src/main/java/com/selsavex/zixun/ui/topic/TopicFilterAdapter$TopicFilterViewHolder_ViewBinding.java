/*
 * Stores the tv_name TextView from the item view into a TopicFilterViewHolder's mTvName, and on
 * unbind nulls that field and then target, so a second unbind throws IllegalStateException.
 */
package com.selsavex.zixun.ui.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class TopicFilterAdapter$TopicFilterViewHolder_ViewBinding<T extends TopicFilterAdapter.TopicFilterViewHolder> implements Unbinder {
  protected T target;

  public TopicFilterAdapter$TopicFilterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;

    this.target = null;
  }
}
