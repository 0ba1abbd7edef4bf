/*
 * Contract whose view supplies the parameter map for an authentication request.
 */
package com.selsavex.zixun.ui.task.contract;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface AuthenticContract {

    interface AuthenticView extends BaseView {
        HashMap buildRequestParams();
    }
}
