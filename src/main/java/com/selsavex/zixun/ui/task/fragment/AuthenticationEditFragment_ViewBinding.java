/*
 * Binds the views of an inflated layout into an AuthenticationEditFragment's fields and sends
 * clicks on six of those views to its methods, then undoes all of it in unbind. The constructor
 * looks up each required view by id, casts it when a typed field needs it, and attaches a
 * DebouncingOnClickListener. Every view that gets a listener is also kept in a private field so
 * that unbind can detach it later. unbind may run only once after construction, because it ends by
 * clearing target and a second call then throws IllegalStateException.
 */
package com.selsavex.zixun.ui.task.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.wxapi.ClearEditText;

public class AuthenticationEditFragment_ViewBinding<T extends AuthenticationEditFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these six fields holds a view that has a click listener attached, kept only so unbind
   * can remove that listener; target's fields cannot serve here because two of the clicked views
   * have no field.
   */
  private View viewButton1;

  private View viewButton2;

  private View viewClickContainer;

  private View viewBottomBtn;

  private View viewTextView3;

  private View viewTextView4;

  /**
   * If a required id is missing or its view has the wrong type, Utils throws, and the quoted
   * description names the field or method involved in the error.
   */
  public AuthenticationEditFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.edit_text1, "field 'nameEdit'", ClearEditText.class);
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.edit_text2, "field 'numberEdit'", ClearEditText.class);
    // button1 is both a field and a click target, so it is found once untyped; that single
    // instance is cast for mFontContainer and also receives the listener.
    view = Utils.findRequiredView(source, R.id.button1, "field 'mFontContainer' and method 'selectIdPhoto'");
    target.mFontContainer = Utils.castView(view, R.id.button1, "field 'mFontContainer'", LinearLayout.class);
    viewButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, so selectIdPhoto can tell which of button1, button2,
        // text_view3 or text_view4 was tapped, since all four share this one method.
        target.selectIdPhoto(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'mBackContainer' and method 'selectIdPhoto'");
    target.mBackContainer = Utils.castView(view, R.id.button2, "field 'mBackContainer'", LinearLayout.class);
    viewButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectIdPhoto(v);
      }
    });
    target.mFrontImage = Utils.findRequiredViewAsType(source, R.id.image_view1, "field 'mFrontImage'", JiaSimpleDraweeView.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'mBackImage'", JiaSimpleDraweeView.class);
    target.mLayoutToolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'mLayoutToolbar'", RelativeLayout.class);
    // click_container and bottom_btn have no matching field on target, so only their listener is
    // attached and the view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.click_container, "method 'back'");
    viewClickContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_btn, "method 'verify'");
    viewBottomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verify();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view3, "method 'selectIdPhoto'");
    viewTextView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectIdPhoto(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view4, "method 'selectIdPhoto'");
    viewTextView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectIdPhoto(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEdit = null;
    target.numberEdit = null;
    target.mFontContainer = null;
    target.mBackContainer = null;
    target.mFrontImage = null;
    target.mBackImage = null;
    target.mLayoutToolbar = null;

    // Removing each listener before dropping the view reference stops the view from holding an
    // anonymous listener that still captures target.
    viewButton1.setOnClickListener(null);
    viewButton1 = null;
    viewButton2.setOnClickListener(null);
    viewButton2 = null;
    viewClickContainer.setOnClickListener(null);
    viewClickContainer = null;
    viewBottomBtn.setOnClickListener(null);
    viewBottomBtn = null;
    viewTextView3.setOnClickListener(null);
    viewTextView3 = null;
    viewTextView4.setOnClickListener(null);
    viewTextView4 = null;

    this.target = null;
  }
}
