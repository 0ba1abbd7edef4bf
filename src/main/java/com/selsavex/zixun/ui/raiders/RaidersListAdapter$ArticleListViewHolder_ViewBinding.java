/*
 * Fills the five view fields of an article row holder from views found by id under the row view,
 * and clears them again on unbind. After unbind runs, the target is dropped, so a second unbind
 * call throws.
 */
package com.selsavex.zixun.ui.raiders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class RaidersListAdapter$ArticleListViewHolder_ViewBinding<T extends RaidersListAdapter.ArticleListViewHolder> implements Unbinder {
  protected T target;

  public RaidersListAdapter$ArticleListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent from source or the found view has another
    // type, so the row layout must contain all five ids.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvViewSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvViewSource'", TextView.class);
    target.mTvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'mTvViewCount'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", JiaSimpleDraweeView.class);
    target.mViewItem = Utils.findRequiredView(source, R.id.layout_item, "field 'mViewItem'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvViewSource = null;
    target.mTvViewCount = null;
    target.mIvImg = null;
    target.mViewItem = null;

    this.target = null;
  }
}
