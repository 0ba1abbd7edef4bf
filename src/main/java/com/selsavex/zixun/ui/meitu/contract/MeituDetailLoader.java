/*
 * Presenter that turns screen actions into MeituApi requests: each method builds one call on the
 * model and passes it, with the caller's callback, to execute. Request parameters are read from
 * the view at the moment of the call, so list requests pick up the view's current page and
 * filters. DetailCallback ties a detail reply to the index it was requested for.
 */
package com.selsavex.zixun.ui.meitu.contract;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CollectedStatusEntity;
import com.selsavex.zixun.model.meitu.FreePlaceEntity;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.model.meitu.MeituDetailInfo;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.meitu.MeituApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class MeituDetailLoader extends RepositoryPresenter<MeituApi, MeituContract.MeituView> {

    public MeituDetailLoader(MeituContract.MeituView view) {
        super(view);
    }

    public void loadFreePlace(CommonModel.Callback2<FreePlaceEntity, Error> callback) {
        execute(model.getFreePlace(), callback);
    }

    /**
     * Collect status, collect and uncollect all send the same getCollectParams map, so the view
     * decides which item they concern.
     */
    public void loadCollectStatus(CommonModel.Callback2<CollectedStatusEntity, Error> callback) {
        execute(model.getCollectedStatus(view.getCollectParams()), callback);
    }

    public void collect(CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.collect(view.getCollectParams()), callback);
    }

    public void uncollect(CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.uncollect(view.getCollectParams()), callback);
    }

    /**
     * The three label loaders differ only in the model call: new, hot or recommended labels.
     */
    public void loadLabels(CommonModel.Callback2<LabelListEntity, Error> callback) {
        execute(model.getNewLabels(), callback);
    }

    public void loadLabelsByType(CommonModel.Callback2<LabelListEntity, Error> callback) {
        execute(model.getHotLabels(), callback);
    }

    public void loadLabelsByTag(CommonModel.Callback2<LabelListEntity, Error> callback) {
        execute(model.getRecommendLabels(), callback);
    }

    /**
     * The three list loaders share getListParams and differ only in the model call: the plain,
     * recommended or hot list.
     */
    public void loadMeituList(CommonModel.Callback2<MeituListEntity, Error> callback) {
        execute(model.getMeituList(view.getListParams()), callback);
    }

    public void loadMeituListMore(CommonModel.Callback2<MeituListEntity, Error> callback) {
        execute(model.getMeituRecommendList(view.getListParams()), callback);
    }

    public void loadMeituListHot(CommonModel.Callback2<MeituListEntity, Error> callback) {
        execute(model.getMeituHotList(view.getListParams()), callback);
    }

    /**
     * The callback's index picks the item id from the view and is handed back in onDetail, so each
     * reply can be matched to its page even when several requests are in flight.
     */
    public void loadDetail(DetailCallback callback) {
        execute(model.getMeituDetail(view.getItemId(callback.getIndex())),
                callback);
    }

    /**
     * Subclasses implement onDetail, and can override handleError to react to failures.
     */
    public static abstract class DetailCallback implements CommonModel.Callback2<MeituDetailInfo, Error> {
        /**
         * Fixed at construction, so the reply is reported for the same index that built the
         * request.
         */
        private final int index;

        @Override
        public void onError(Error error) {
            handleError(error);
        }

        @Override
        public void onSuccess(MeituDetailInfo detailInfo) {
            handleDetail(detailInfo);
        }

        public DetailCallback(int i) {
            this.index = i;
        }

        public int getIndex() {
            return index;
        }

        public void handleDetail(MeituDetailInfo detailInfo) {
            onDetail(detailInfo, index);
        }

        public void handleError(Error error) {
        }

        protected abstract void onDetail(MeituDetailInfo detailInfo, int index);
    }


}
