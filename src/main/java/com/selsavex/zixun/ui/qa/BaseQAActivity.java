package com.selsavex.zixun.ui.qa;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.ui.base.BaseActivity;

/**
 * Common base of the question-and-answer screens (home page and question detail).
 */
public abstract class BaseQAActivity<P extends BasePresenter> extends BaseActivity<P> {
}
