/*
 * Fills CoinDetailItemView's icon, name, date and amount fields from the row's layout, and clears
 * them on unbind. Each lookup is required, so a missing id or a wrong view type fails in the
 * constructor. unbind nulls all four fields and then target, so a second call throws
 * IllegalStateException instead of clearing twice.
 */
package com.selsavex.zixun.ui.coin.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class CoinDetailItemView_ViewBinding<T extends CoinDetailItemView> implements Unbinder {
  protected T target;

  public CoinDetailItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", JiaSimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvDate = null;
    target.mTvNumber = null;

    this.target = null;
  }
}
