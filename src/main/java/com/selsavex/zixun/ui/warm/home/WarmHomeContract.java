/*
 * Declares the view role for the warm home screen; it adds nothing to BaseView.
 */
package com.selsavex.zixun.ui.warm.home;

import com.selsavex.zixun.ui.base.BaseView;

public interface WarmHomeContract {

    interface WarmHomeView extends BaseView {
    }
}
