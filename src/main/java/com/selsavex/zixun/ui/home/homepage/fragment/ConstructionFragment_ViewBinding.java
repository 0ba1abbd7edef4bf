/*
 * Connects ConstructionFragment's annotated members to its layout. The constructor looks up the
 * nickname text view and the two buttons, and it routes their clicks to the target's methods. It
 * keeps the button views so that unbind can detach those listeners and clear every reference;
 * calling unbind a second time throws.
 */
package com.selsavex.zixun.ui.home.homepage.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class ConstructionFragment_ViewBinding<T extends ConstructionFragment> implements Unbinder {
  protected T target;

  private View view2131296413;

  private View view2131296682;

  public ConstructionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_btn, "method 'managerConstruction'");
    view2131296413 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerConstruction();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_close, "method 'close'");
    view2131296682 = view;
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
    // Target is nulled at the end of unbind, so this check catches a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTv = null;

    view2131296413.setOnClickListener(null);
    view2131296413 = null;
    view2131296682.setOnClickListener(null);
    view2131296682 = null;

    this.target = null;
  }
}
