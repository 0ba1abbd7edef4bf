/*
 * Contract whose task-center view supplies request parameters as a map.
 */
package com.selsavex.zixun.ui.task.contract;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface TaskCenterContract {

    interface TaskCenterView extends BaseView{

        HashMap buildRequestParams();
    }
}
