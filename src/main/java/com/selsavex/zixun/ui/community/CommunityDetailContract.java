/*
 * Declares the view type of the community detail page, adding nothing to
 * CommunityContract.CommunityContractView.
 */
package com.selsavex.zixun.ui.community;

/**
 * The community detail page: the follow state from CommunityPresenter.
 */
public interface CommunityDetailContract {

    interface AnalyticsPageProvider extends CommunityContract.CommunityContractView {
    }
}
