/*
 * Contract for views that supply ReplierListPresenter's list parameters and build submit
 * parameters from an id string.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface WendaParamsContract {

    interface WendaParamsView extends BaseView {
        HashMap getListParams();

        HashMap getParams(String idArray);
    }

}
