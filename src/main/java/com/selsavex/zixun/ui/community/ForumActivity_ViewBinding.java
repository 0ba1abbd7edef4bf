/*
 * Wires the forum screen's search view to doSearch through a debounced click listener, and removes
 * that listener in unbind. No view fields on the activity are assigned.
 */
package com.selsavex.zixun.ui.community;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class ForumActivity_ViewBinding<T extends ForumActivity> implements Unbinder {
  protected T target;

  /**
   * The search view is kept only so unbind can detach its listener.
   */
  private View searchBtnView;

  public ForumActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'doSearch'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.doSearch();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;

    this.target = null;
  }
}
