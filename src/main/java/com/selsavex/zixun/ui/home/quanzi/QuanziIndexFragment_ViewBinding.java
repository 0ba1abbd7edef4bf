/*
 * Assigns the recycler_view view from the source layout to the fragment's mRecyclerView, and
 * clears it on unbind. unbind works only once; a second call throws IllegalStateException because
 * target is already null.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class QuanziIndexFragment_ViewBinding<T extends QuanziIndexFragment> implements Unbinder {
  protected T target;

  public QuanziIndexFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
