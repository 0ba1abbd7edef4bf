/*
 * Search view contract with no methods beyond those of BaseView.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

public class WendaSearchContract {
    interface QuestionSearchView extends BaseView {

    }
}
