/*
 * Extends the base binding with the bottom button. It stores the button in mBottomBtn and sends
 * clicks through a DebouncingOnClickListener to makeYour3DPlan, and unbind releases both.
 */
package com.selsavex.zixun.ui.meitu.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class Meitu3DListFragment_ViewBinding<T extends Meitu3DListFragment> extends BaseMeituFragment_ViewBinding<T> {
  private View viewBottomBtn;

  public Meitu3DListFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn' and method 'makeYour3DPlan'");
    target.mBottomBtn = Utils.castView(view, R.id.bottom_btn, "field 'mBottomBtn'", TextView.class);
    viewBottomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeYour3DPlan();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, because that call sets this.target to null.
    T target = (T) this.target;

    super.unbind();

    target.mBottomBtn = null;

    // Removing the listener drops its reference to the fragment.
    viewBottomBtn.setOnClickListener(null);
    viewBottomBtn = null;
  }
}
