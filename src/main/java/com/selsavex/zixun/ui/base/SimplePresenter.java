/*
 * Concrete presenter whose CommonModel repository is built reflectively from its generic argument.
 */
package com.selsavex.zixun.ui.base;

import com.selsavex.zixun.network.CommonModel;

public class SimplePresenter extends RepositoryPresenter<CommonModel, BaseView> {

    public SimplePresenter(BaseView articleView) {
        super(articleView);
    }
}
