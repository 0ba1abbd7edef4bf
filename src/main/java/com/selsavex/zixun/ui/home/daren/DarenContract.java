/*
 * Nests a view interface that only extends BaseView and declares no methods of its own.
 */
package com.selsavex.zixun.ui.home.daren;

import com.selsavex.zixun.ui.base.BaseView;

public interface DarenContract {
    interface DarenView extends BaseView {
    }
}
