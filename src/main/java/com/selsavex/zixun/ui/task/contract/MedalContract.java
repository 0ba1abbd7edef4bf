/*
 * Medal screen contract; its view adds nothing beyond BaseView.
 */
package com.selsavex.zixun.ui.task.contract;

import com.selsavex.zixun.ui.base.BaseView;

public interface MedalContract {

    interface MedalView extends BaseView {

    }
}
