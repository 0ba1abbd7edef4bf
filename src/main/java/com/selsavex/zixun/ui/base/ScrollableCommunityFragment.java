package com.selsavex.zixun.ui.base;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.ui.community.PostStatusFragment;

/**
 * 可以下拉的发帖界面
 */
public abstract class ScrollableCommunityFragment<T extends BasePresenter> extends PostStatusFragment<T> implements com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer {

}
