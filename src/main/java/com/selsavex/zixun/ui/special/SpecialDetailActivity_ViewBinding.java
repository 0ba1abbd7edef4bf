/*
 * Binds SpecialDetailActivity to its layout: it looks up the status view and title by id, stores
 * them in the activity's fields, and attaches debounced click listeners that call back() and
 * share(). The two clickable views are kept so unbind can detach their listeners and clear every
 * reference.
 */
package com.selsavex.zixun.ui.special;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseRecyclerViewActivity_ViewBinding;

public class SpecialDetailActivity_ViewBinding<T extends SpecialDetailActivity> extends BaseRecyclerViewActivity_ViewBinding<T> {
  private View backButton;
  private View shareButton;

  public SpecialDetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredView fails at bind time when the layout lacks the id, with the quoted field or
    // method name in the message.
    target.statusView = Utils.findRequiredView(source, R.id.view, "field 'statusView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'share'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    SpecialDetailActivity target = (SpecialDetailActivity) this.target;
    super.unbind();

    target.statusView = null;
    target.tvTitle = null;

    backButton.setOnClickListener(null);
    backButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
