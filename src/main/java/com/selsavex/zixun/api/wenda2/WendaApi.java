/*
 * Forwards the Q&A home, recommended list, popular list and category requests to the service. The
 * home and category calls get a fixed true flag, and the popular list gets a flag computed from
 * the offset.
 */
package com.selsavex.zixun.api.wenda2;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.wenda.WendaCategoryListEntity;
import com.selsavex.zixun.model.wenda.WendaEntity;
import com.selsavex.zixun.model.wenda.WendaIndexEntity;
import com.selsavex.zixun.model.wenda.WendaListEntity;

import rx.Observable;

public class WendaApi extends CommonModel {
    public Observable<WendaIndexEntity> getInstance() {
        return getService().fetchWendaHome(true);
    }

    public Observable<WendaEntity> fetchWendaEntity() {
        return getService().fetchRecommendedQuestionList();
    }

    /**
     * The third argument is true only for the first page: offset 0 gives true, while offset 20
     * with limit 20 gives false.
     */
    public Observable<WendaListEntity> fetchWendaList(int offset, int limit) {
        return getService().fetchPopularQuestions(offset, limit, offset == 0);
    }

    public Observable<WendaCategoryListEntity> fetchWendaCategoryList() {
        return getService().fetchWendaCategories(true);
    }

}
