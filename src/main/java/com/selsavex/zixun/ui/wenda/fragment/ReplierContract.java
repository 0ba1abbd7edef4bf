/*
 * Defines the view side of replier-list loading, which supplies the query parameters.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface ReplierContract {
    interface ReplierView extends BaseView {
        HashMap getParams();
    }
}
