/*
 * Publish view contract supplying the list and check parameter maps that QuestionPublishPresenter
 * reads.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public class WendaPublishContract {
    interface QuestionPublishView extends BaseView {

        HashMap getPublishParams();

        HashMap getCheckParams();
    }
}
