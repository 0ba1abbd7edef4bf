/*
 * Binds a BaseInformationViewHolder's fields to views found by id in the row's layout, and clears
 * them again on unbind. Each lookup is required, so a missing id or a wrong view class fails at
 * construction with an error naming the field. Subclasses bind their extra fields after calling
 * this constructor.
 */
package com.selsavex.zixun.ui.home.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class InformationListAdapter$BaseInformationViewHolder_ViewBinding<T extends InformationListAdapter.BaseInformationViewHolder> implements Unbinder {
  /**
   * Kept so unbind can reach the holder; it is protected so subclasses can read it before calling
   * super.unbind, which sets it to null.
   */
  protected T target;

  public InformationListAdapter$BaseInformationViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.row_title, "field 'title'", TextView.class);
    target.tagName = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'tagName'", TextView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'replyCount'", TextView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.text_view3, "field 'viewCount'", TextView.class);
    target.setTopTv = Utils.findRequiredViewAsType(source, R.id.text_view4, "field 'setTopTv'", TextView.class);
    target.adIcon = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'adIcon'", ImageView.class);
    target.recommendIcon = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'recommendIcon'", ImageView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'closeIcon'", ImageView.class);
    target.hotArea = Utils.findRequiredView(source, R.id.hot_area, "field 'hotArea'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tagName = null;
    target.replyCount = null;
    target.viewCount = null;
    target.setTopTv = null;
    target.adIcon = null;
    target.recommendIcon = null;
    target.closeIcon = null;
    target.hotArea = null;

    this.target = null;
  }
}
