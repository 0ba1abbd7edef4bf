/*
 * Binds PostEditButton's views and click handlers by resource id. The constructor looks up each
 * required view in source, sets editBtn and container on the target, and attaches debouncing click
 * listeners that call expandBtns, collapseBtns or onClick. unbind reverses this: it nulls the
 * target's fields and clears every listener, and it may be called only once. The stored view
 * references are kept so that unbind can reach those listeners later.
 */
package com.selsavex.zixun.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class PostEditButton_ViewBinding<T extends PostEditButton> implements Unbinder {
  protected T target;

  private View expandBtnView;

  private View collapseBtnView;

  private View textView1View;

  private View textView2View;

  private View textView3View;

  private View textView4View;

  private View textView5View;

  private View textView6View;

  public PostEditButton_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the string names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.icon_edit, "field 'editBtn' and method 'expandBtns'");
    // The icon_edit view is both the editBtn field and the trigger for expandBtns, so it is looked
    // up once and used for both.
    target.editBtn = Utils.castView(view, R.id.icon_edit, "field 'editBtn'", ImageView.class);
    expandBtnView = view;
    // The debouncing listener drops rapid repeat clicks before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandBtns();
      }
    });
    // container has no click handler, so it is fetched straight as a LinearLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_close, "method 'collapseBtns'");
    collapseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapseBtns();
      }
    });
    // All six text views go to the same target.onClick, which gets the tapped view as p0 and so
    // can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.text_view1, "method 'onClick'");
    textView1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view2, "method 'onClick'");
    textView2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view3, "method 'onClick'");
    textView3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view4, "method 'onClick'");
    textView4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view5, "method 'onClick'");
    textView5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view6, "method 'onClick'");
    textView6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editBtn = null;
    target.container = null;

    // Each listener is cleared before its reference is dropped, so the views no longer call back
    // into the target.
    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
    collapseBtnView.setOnClickListener(null);
    collapseBtnView = null;
    textView1View.setOnClickListener(null);
    textView1View = null;
    textView2View.setOnClickListener(null);
    textView2View = null;
    textView3View.setOnClickListener(null);
    textView3View = null;
    textView4View.setOnClickListener(null);
    textView4View = null;
    textView5View.setOnClickListener(null);
    textView5View = null;
    textView6View.setOnClickListener(null);
    textView6View = null;

    this.target = null;
  }
}
