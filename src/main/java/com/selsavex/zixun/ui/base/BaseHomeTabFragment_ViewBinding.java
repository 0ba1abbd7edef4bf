/*
 * Top of the home-tab binding chain: after the search and message layers are bound, it binds the
 * left icon and sends debounced clicks to the fragment's doClick, which then calls onTabClick.
 */
package com.selsavex.zixun.ui.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class BaseHomeTabFragment_ViewBinding<T extends BaseHomeTabFragment> extends BaseHomeMsgFragment_ViewBinding<T> {
  private View leftIconView;

  public BaseHomeTabFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.icon_left, "field 'mLeftIcon' and method 'doClick'");
    target.mLeftIcon = Utils.castView(view, R.id.icon_left, "field 'mLeftIcon'", ImageView.class);
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() nulls the shared target; this layer's fields are cleared
    // after the parent layers.
    T target = this.target;
    super.unbind();

    target.mLeftIcon = null;

    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
