/*
 * Binding for BaseQAActivity with no views or listeners; it only holds the target between
 * construction and unbind.
 */
package com.selsavex.zixun.ui.qa;

import android.view.View;

import butterknife.Unbinder;

public class BaseQAActivity_ViewBinding<T extends BaseQAActivity> implements Unbinder {
  protected T target;

  public BaseQAActivity_ViewBinding(T target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
