/*
 * Declares the view contract for the user label flow, whose single method supplies the currently
 * picked labels.
 */
package com.selsavex.zixun.ui.userlabel;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.user.UserLabelEntity;

public class UserLabelContract {

    /**
     * The label flow's screen; it hands the presenter the labels picked so far.
     */
    interface LabelView extends BaseView {

        UserLabelEntity getUserLabel();

    }

}
