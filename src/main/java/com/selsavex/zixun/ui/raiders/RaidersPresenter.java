/*
 * Drives a stage-list screen: on attach it shows a loading view, fetches the stage list from the
 * model on an IO thread and hands the result to the view on the main thread. Non-empty lists are
 * shown, errors switch the view to its error state, and loading is hidden whichever way the
 * request ends. The request is tracked in the inherited subscriptions collection. It can also open
 * the search screen.
 */
package com.selsavex.zixun.ui.raiders;

import android.content.Intent;

import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.activity.SearchActivity;
import com.selsavex.zixun.api.raiders.RaidersApi;
import com.selsavex.zixun.model.raiders.RaidersStageListEntity;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import rx.Subscription;

public class RaidersPresenter extends RepositoryPresenter<RaidersApi, RaidersStageContract.StageView> {
    public RaidersPresenter(RaidersStageContract.StageView view) {
        super(view);
    }

    @Override
    public void onAttach() {
        view.showLoadingView();
        loadStageList();
    }

    // Loads the stage list in the background and delivers the result on the main thread
    private void loadStageList(){
        // The true argument delays errors, so any stage list already emitted is delivered to
        // onNext before onError runs.
        Subscription subscription = model.getRaiders().subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber<RaidersStageListEntity>(view.getContext()){

                    @Override
                    public void onNext(RaidersStageListEntity raidersStageListEntity) {
                        showStages(raidersStageListEntity);
                    }

                    public void showStages(RaidersStageListEntity raidersStageListEntity) {
                        view.hideLoading();
                        // A null or empty list only hides loading; the view gets no stages and no
                        // error.
                        if (raidersStageListEntity.getRaidersStageList() != null && raidersStageListEntity.getRaidersStageList().size() > 0) {
                            view.showStages(raidersStageListEntity.getRaidersStageList());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base subscriber handles the error before the view switches to its
                        // error state.
                        super.onError(throwable);
                        view.showError();
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });
        subscriptions.add(subscription);
    }

    public void openSearch() {
        // Both building and starting the intent rely on the view's context.
        Intent intent = new Intent(view.getContext(), SearchActivity.class);
        intent.putExtra("extra_index", 1);
        view.getContext().startActivity(intent);
    }
}
