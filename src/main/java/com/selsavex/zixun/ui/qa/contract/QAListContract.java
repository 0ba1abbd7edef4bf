/*
 * Declares the list screen's view contract, which supplies the query parameters for loading the
 * Q&A list.
 */
package com.selsavex.zixun.ui.qa.contract;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

/**
 * 问答列表contract
 */
public interface QAListContract {
    interface QAListView extends BaseView {
        HashMap getQaListParams();
    }
}
