/*
 * Marker contract: SpecialView adds no methods beyond BaseView.
 */
package com.selsavex.zixun.ui.special;

import com.selsavex.zixun.ui.base.BaseView;

/**
 * The special topic detail page.
 */
public interface SpecialContract {

    interface SpecialView extends BaseView {
    }
}
