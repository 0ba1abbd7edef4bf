/*
 * Connects SignInDialogFragment's five annotated views and its close() handler to the layout. The
 * constructor looks up each required view in source and assigns it to the target. click_container
 * is wired through a debounced listener. unbind sets every field back to null, detaches the
 * listener, and throws IllegalStateException if the bindings were already cleared.
 */
package com.selsavex.zixun.ui.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class SignInDialogFragment_ViewBinding<T extends SignInDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the close listener.
   */
  private View clickContainer;

  public SignInDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSignInView = Utils.findRequiredView(source, R.id.linear_layout2, "field 'mSignInView'");
    target.mHookView = Utils.findRequiredView(source, R.id.image_view, "field 'mHookView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.integralTv = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'integralTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_container, "method 'close'");
    clickContainer = view;
    // Quick repeated taps on click_container call close() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mSignInView = null;
    target.mHookView = null;
    target.mRecyclerView = null;
    target.integralTv = null;

    // Detaching the listener releases its reference to the fragment.
    clickContainer.setOnClickListener(null);
    clickContainer = null;

    this.target = null;
  }
}
