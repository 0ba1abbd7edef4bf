/*
 * Fills CoinAboutLevelItemView's three text-view fields from the row's layout and clears them
 * again on unbind. Each lookup is required, so a missing id or a view that is not a TextView fails
 * in the constructor. unbind nulls the fields and then target, so calling it twice throws
 * IllegalStateException.
 */
package com.selsavex.zixun.ui.coin.about_level;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class CoinAboutLevelItemView_ViewBinding<T extends CoinAboutLevelItemView> implements Unbinder {
  protected T target;

  public CoinAboutLevelItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_column_level_number, "field 'mTvNumber'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_column_level_name, "field 'mTvName'", TextView.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_column_level_coin, "field 'mTvCoin'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNumber = null;
    target.mTvName = null;
    target.mTvCoin = null;

    this.target = null;
  }
}
