/*
 * Butter Knife binding: the constructor finds recycler_view inside the source view and assigns it
 * to the fragment's field. unbind clears that field and throws if the bindings were already
 * cleared.
 */
package com.selsavex.zixun.ui.post.fragment.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class BasePostPageFragment_ViewBinding<T extends BasePostPageFragment> implements Unbinder {
  protected T target;

  public BasePostPageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
