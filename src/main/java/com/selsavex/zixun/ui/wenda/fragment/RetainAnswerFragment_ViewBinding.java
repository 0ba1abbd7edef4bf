/*
 * Binds and releases RetainAnswerFragment's RecyclerView. The constructor looks up
 * R.id.recycler_view in the source view, and unbind clears the field and the target.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class RetainAnswerFragment_ViewBinding<T extends RetainAnswerFragment> implements Unbinder {
  protected T target;

  public RetainAnswerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
