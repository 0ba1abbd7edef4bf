/*
 * Binds the back icon into the activity and sends debounced taps on the back button to its back
 * method. unbind reverses both and throws if it is called twice.
 */
package com.selsavex.zixun.ui.community;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class HotPostsActivity_ViewBinding<T extends HotPostsActivity> implements Unbinder {
  protected T target;

  /**
   * The back view is kept only so unbind can detach its listener, because no activity field holds
   * it.
   */
  private View backBtnView;

  public HotPostsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.nav_icon, "field 'backIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_head_btn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of dereferencing the already cleared backBtnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIcon = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
