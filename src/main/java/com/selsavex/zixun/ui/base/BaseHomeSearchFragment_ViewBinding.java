/*
 * Root of the home-fragment binding chain. It keeps the target in a protected field that the
 * subclass bindings share, binds the search icon, and forwards debounced clicks on the search
 * container to doSearch.
 */
package com.selsavex.zixun.ui.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class BaseHomeSearchFragment_ViewBinding<T extends BaseHomeSearchFragment> implements Unbinder {
  protected T target;

  private View searchContainerView;

  public BaseHomeSearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_container, "method 'doSearch'");
    searchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSearch();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws; subclass bindings read target and then
    // call this through super, so the whole chain fails the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchIcon = null;

    searchContainerView.setOnClickListener(null);
    searchContainerView = null;

    // Clearing target last is what makes the check above reject a repeated unbind.
    this.target = null;
  }
}
