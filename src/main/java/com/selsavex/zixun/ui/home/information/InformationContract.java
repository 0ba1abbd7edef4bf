/*
 * Pairs the two sides of the information list: InformationPresenter implements InformationView,
 * while InformationPresenterContract is what the presenter needs from its view, adding the
 * uninterest model, page number and channel tag to ListView.
 */
package com.selsavex.zixun.ui.home.information;

import com.selsavex.zixun.model.home.UnInterestModel;
import com.selsavex.zixun.ui.home.information.contract.ListContract;

public class InformationContract {

    public interface InformationView extends ListContract.RetryListener {

    }

    public interface InformationPresenterContract extends ListContract.ListView {
        /**
         * Read by InformationPresenter.loadUnInterestList as the request body.
         */
        UnInterestModel getUnInterestModel();

        int getPage();

        String getChannelTag();
    }
}
