/*
 * Fetches withdraw records on an IO thread and flattens each month group into one header section
 * followed by one section per daily entry. It then hands the flat list to the view on the main
 * thread.
 */
package com.selsavex.zixun.ui.withdraw.record;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.api.withdraw.WithdrawRecordApi;
import com.selsavex.zixun.model.withdraw.record.WithdrawRecordDailyEntity;
import com.selsavex.zixun.model.withdraw.record.WithdrawRecordEntity;
import com.selsavex.zixun.model.withdraw.record.WithdrawRecordSection;
import com.selsavex.zixun.model.withdraw.record.WithdrawRecordSvrEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawRecordPresenter extends BasePresenter<WithdrawRecordApi, WithdrawRecordContract.WithdrawRecordView> {

    public WithdrawRecordPresenter(WithdrawRecordApi model, WithdrawRecordContract.WithdrawRecordView view) {
        super(model, view);
    }

    /**
     * Can run more than once, for example from the retry button. Each call adds a new subscription
     * to the inherited collection.
     */
    public void loadRecords() {
        Subscription subscription = model.fetchWithdrawRecord()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((WithdrawRecordSvrEntity) o);
                    }

                    public void handleResult(WithdrawRecordSvrEntity svrEntity) {
                        if (svrEntity != null && view != null) {
                            if (svrEntity.getStatusCode() == 200) {
                                // Overlays are hidden on any 200 reply, before the list is
                                // checked, so an empty result leaves the adapter's empty view
                                // showing.
                                view.showContent();
                                List<WithdrawRecordEntity> recordEntityList = svrEntity.getResult();
                                // For a null or empty list showRecords is not called. For two
                                // months with 3 and 1 daily entries, 6 sections result: header, 3
                                // items, header, 1 item.
                                if (recordEntityList != null && recordEntityList.size() > 0) {
                                    List<WithdrawRecordSection> sections = new ArrayList<>();
                                    for (WithdrawRecordEntity entity : recordEntityList) {
                                        sections.add(new WithdrawRecordSection(true, entity.getMonth()));
                                        for (WithdrawRecordDailyEntity dailyEntity : entity.getDailyList()) {
                                            sections.add(new WithdrawRecordSection(dailyEntity));
                                        }
                                    }
                                    view.showRecords(sections);
                                }
                            } else {
                                // Any non-200 status shows the error view, the same as a failed
                                // request.
                                view.showError();
                            }
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        if (view != null) {
                            view.showError();
                        }
                    }
                });
        subscriptions.add(subscription);
    }
}
