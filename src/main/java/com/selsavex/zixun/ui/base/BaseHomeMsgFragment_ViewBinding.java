/*
 * Butter Knife view binding for the message-icon layer of the home fragments. It first runs the
 * search-layer binding, then wires the message icon and red point into the target and sends
 * debounced icon clicks to toMsgCenter. unbind clears these fields and the click listener after
 * the parent binding has cleared its own.
 */
package com.selsavex.zixun.ui.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class BaseHomeMsgFragment_ViewBinding<T extends BaseHomeMsgFragment> extends BaseHomeSearchFragment_ViewBinding<T> {
  private View msgIconView;

  public BaseHomeMsgFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.msg_icon, "field 'mMsgIcon' and method 'toMsgCenter'");
    target.mMsgIcon = Utils.castView(view, R.id.msg_icon, "field 'mMsgIcon'", ImageView.class);
    msgIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMsgCenter();
      }
    });
    target.mRedPoint = Utils.findRequiredView(source, R.id.red_point, "field 'mRedPoint'");
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), because that call ends by setting the shared
    // target field to null.
    T target = this.target;
    super.unbind();

    target.mMsgIcon = null;
    target.mRedPoint = null;

    msgIconView.setOnClickListener(null);
    msgIconView = null;
  }
}
