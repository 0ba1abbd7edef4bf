/*
 * Connects SignInByLoginDialogFragment's sign-in view and its close() handler to the layout. The
 * constructor fills the target's field and wires icon_close. unbind releases them, and calling it
 * again throws IllegalStateException.
 */
package com.selsavex.zixun.ui.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class SignInByLoginDialogFragment_ViewBinding<T extends SignInByLoginDialogFragment> implements Unbinder {
  protected T target;

  private View clickContainer;

  public SignInByLoginDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSignInView = Utils.findRequiredView(source, R.id.text_view, "field 'mSignInView'");
    view = Utils.findRequiredView(source, R.id.icon_close, "method 'close'");
    clickContainer = view;
    // Debounced, so quick repeated taps on the close icon trigger close() only once.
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

    target.mSignInView = null;

    // Detaching the listener releases its reference to the fragment.
    clickContainer.setOnClickListener(null);
    clickContainer = null;

    this.target = null;
  }
}
