/*
 * Base activity for screens built around one RecyclerView under a white title bar. initViews hides
 * the logo, sets the colours and a back icon that calls onBackPressed, creates a loading view, and
 * then calls initRecyclerView. initRecyclerView starts an empty data list and marks the list as
 * fixed-size.
 */
package com.selsavex.zixun.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewActivity<T, P extends BasePresenter, A extends BaseQuickAdapter>
    extends BaseActivity<P> {

  protected List<T> dataList;

  protected A adapter;

  @BindView(R.id.recycle_view)
  protected RecyclerView mRecyclerView;

  private JiaLoadingView loadingView;

  @Override
  protected int getLayoutId() {
    return R.layout.layout_public_recyclerview_with_titlebar;
  }

  @Override
  protected void initViews() {
    hideLogo();
    setTitleBarColor(R.color.color_white);
    setTitleColor(R.color.color_text_black);
    setNavIcon(new IconicsDrawable(getContext()).icon(ZxttFont.Icon.ico_back).sizeDp(24).colorRes(R.color.color_333333));
    setLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // Built in code rather than found in the layout, and handed out through getLoadingView.
    loadingView = new JiaLoadingView(this);
    initRecyclerView();
  }

  protected void initRecyclerView() {
    // Each call replaces dataList with a new empty list, so an override that calls super must do
    // so before adding items.
    dataList = new ArrayList<>();
    mRecyclerView.setHasFixedSize(true);
  }

  protected View getLoadingView() {
    return loadingView;
  }
}
