/*
 * Finds the tv_name TextView and recycle_view RecyclerView in source and stores them into a
 * TopicFilterGroupView's fields. unbind nulls both fields and then target, so a second call throws
 * IllegalStateException.
 */
package com.selsavex.zixun.ui.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class TopicFilterGroupView_ViewBinding<T extends TopicFilterGroupView> implements Unbinder {
  protected T target;

  public TopicFilterGroupView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
