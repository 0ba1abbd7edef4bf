/*
 * Connects MedalActivity's annotated fields and its back() click handler to the views in a layout.
 * The constructor looks up each required view in source and stores it in the target. unbind
 * releases everything, and calling it a second time throws IllegalStateException.
 */
package com.selsavex.zixun.ui.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class MedalActivity_ViewBinding<T extends MedalActivity> implements Unbinder {
  /**
   * Cleared by unbind. A null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View clickContainer;

  public MedalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortrait'", JiaSimpleDraweeView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.view, "field 'mStatusBarView'");
    view = Utils.findRequiredView(source, R.id.click_container, "method 'back'");
    clickContainer = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling back().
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPortrait = null;
    target.mNickName = null;
    target.mRecyclerView = null;
    target.mStatusBarView = null;

    // Removing the listener releases its reference to the activity.
    clickContainer.setOnClickListener(null);
    clickContainer = null;

    this.target = null;
  }
}
