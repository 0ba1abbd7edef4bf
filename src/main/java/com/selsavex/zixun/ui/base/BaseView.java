package com.selsavex.zixun.ui.base;

/**
 * 页面抽象
 */
public interface BaseView extends com.selsavex.core.mvp.BaseView {
}
