/*
 * Declares the callbacks WithdrawRecordPresenter calls on the record screen.
 */
package com.selsavex.zixun.ui.withdraw.record;

import android.content.Context;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.withdraw.record.WithdrawRecordSection;

import java.util.List;

public interface WithdrawRecordContract {

    interface WithdrawRecordView extends BaseView {

        void showError();

        void showRecords(List<WithdrawRecordSection> sections);

        void showContent();

        /**
         * Redeclared here; the presenter passes this context to NetworkSubscriber.
         */
        @Override
        Context getContext();
    }
}
