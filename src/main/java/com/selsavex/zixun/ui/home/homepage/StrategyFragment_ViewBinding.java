/*
 * Binds StrategyFragment's recycler view by id from the inflated view; unbind clears that field
 * and the target, and a second unbind throws IllegalStateException.
 */
package com.selsavex.zixun.ui.home.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class StrategyFragment_ViewBinding<T extends StrategyFragment> implements Unbinder {
  protected T target;

  public StrategyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
