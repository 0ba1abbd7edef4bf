/*
 * Adds a left icon to the message-enabled home fragment; a click on it calls onTabClick, which
 * does nothing unless a subclass overrides it.
 */
package com.selsavex.zixun.ui.base;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.R;

public abstract class BaseHomeTabFragment<P extends BasePresenter> extends BaseHomeMsgFragment<P> {
  @BindView(R.id.icon_left)
  protected ImageView mLeftIcon;

  @OnClick(R.id.icon_left)
  void doClick() {
    onTabClick();
  }

  protected void onTabClick() {
  }

  @Override
  protected void initViews() {
    super.initViews();
  }
}
