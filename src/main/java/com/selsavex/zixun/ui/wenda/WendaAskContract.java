/*
 * Holds the ask-info view contract, a marker extending BaseView with no methods.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

public class WendaAskContract {
    interface AskInfoView extends BaseView {

    }
}
