/*
 * Category view contract whose refresh method ReplierCategoryPresenter.clearCache calls.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

public interface WendaCategoryContract {

    interface ReplierCategoryView extends BaseView {
        void refresh();
    }
}
