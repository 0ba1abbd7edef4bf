/*
 * Declares what the detail loader reads from its view: list and collect request parameters, and an
 * item id for each index.
 */
package com.selsavex.zixun.ui.meitu.contract;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface MeituContract {


    interface MeituView extends BaseView {

        HashMap getListParams();

        HashMap getCollectParams();

        String getItemId(int index);

    }
}
