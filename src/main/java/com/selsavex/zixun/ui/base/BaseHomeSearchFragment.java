/*
 * Base fragment for home screens with a search bar: a tap on the search container posts a
 * StringEvent carrying "Home" on the RxBus, and initViews draws a 12dp grey search glyph into the
 * bound search icon.
 */
package com.selsavex.zixun.ui.base;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.RxBus;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.typeface.ZxttFont;
import com.mikepenz.iconics.IconicsDrawable;

public abstract class BaseHomeSearchFragment<P extends BasePresenter> extends BaseFragment2<P> {

  @BindView(R.id.search_icon)
  ImageView mSearchIcon;

  @OnClick(R.id.search_container)
  protected void doSearch() {
    RxBus.getInstance().post(new StringEvent("Home"));
  }

  @Override
  protected void initViews() {
    IconicsDrawable drawable = new IconicsDrawable(getContext()).icon(ZxttFont.Icon.ico_search)
        .sizeDp(12).colorRes(R.color.color_bababa);
    mSearchIcon.setImageDrawable(drawable);
  }
}
