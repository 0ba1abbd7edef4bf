/*
 * Binds the eight title-bar views of a BaseTitleBarFragment from the given root view, and unbind
 * sets each of them and the target back to null. The title uses the platform id
 * android.R.id.title, while the other views use app resource ids.
 */
package com.selsavex.zixun.ui.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class BaseTitleBarFragment_ViewBinding<T extends BaseTitleBarFragment> implements Unbinder {
  protected T target;

  public BaseTitleBarFragment_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes Butter Knife throw
    // during binding, with the quoted field name in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(view, android.R.id.title, "field 'mTitle'", TextView.class);
    target.mRightText = Utils.findRequiredViewAsType(view, R.id.right_text, "field 'mRightText'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(view, R.id.left_head_btn, "field 'mLeftBtn'", FrameLayout.class);
    target.mRightBtn = Utils.findRequiredViewAsType(view, R.id.right_head_btn, "field 'mRightBtn'", FrameLayout.class);
    target.mNavIcon = Utils.findRequiredViewAsType(view, R.id.nav_icon, "field 'mNavIcon'", ImageView.class);
    target.mLogo = Utils.findRequiredViewAsType(view, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(view, R.id.right_icon, "field 'mRightIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mTitle = null;
    target.mRightText = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mNavIcon = null;
    target.mLogo = null;
    target.mRightIcon = null;

    this.target = null;
  }
}
