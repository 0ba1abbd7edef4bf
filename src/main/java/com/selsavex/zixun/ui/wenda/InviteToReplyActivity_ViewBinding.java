/*
 * Finds the view with id recycle_view in source and assigns it to mRecyclerView, failing if the
 * view is missing or has another type. unbind clears the field and target. A second unbind
 * therefore throws IllegalStateException.
 */
package com.selsavex.zixun.ui.wenda;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class InviteToReplyActivity_ViewBinding<T extends InviteToReplyActivity> implements Unbinder {
  protected T target;

  public InviteToReplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
