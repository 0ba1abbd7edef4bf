/*
 * Collects the community-circle requests on top of CommonModel's getService(). Most methods
 * forward a caller's map or id unchanged. getTopList and getLatestPosts build their own paging
 * maps, and getLatestPosts reuses the same searchNotes call as getPostList with fixed values.
 */
package com.selsavex.zixun.api.circle;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.CircleIconListEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.TopListEntity;
import com.selsavex.zixun.model.quanzi.DailyNewNoteEntity;
import com.selsavex.zixun.model.quanzi.InteractUnreadEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;

import java.util.HashMap;

import rx.Observable;

public class CircleApi extends CommonModel {

    /**
     * Always passes true to the service call, the same as PostApi.getCircleIcons.
     */
    public Observable<CircleIconListEntity> getCircleIcons() {
        return getService().fetchCommunityIcons(true);
    }

    public Observable<TopListEntity> getTopList() {
        // The fixed paging asks for the first page (index 0) with 3 entries; the raw HashMap lets
        // the Integer values go in without type arguments.
        HashMap params = new HashMap<>();
        params.put("page_index", 0);
        params.put("page_size", 3);
        return getService().fetchTopNotes(params);
    }

    public Observable<PostListEntity> getPostList(HashMap<String, Object> params) {
        return getService().searchNotes(params);
    }

    /**
     * Overrides the CommonModel method and sends param to the service's support call unchanged.
     */
    @Override
    public Observable<CoinEntity> loadCoinBalance(HashMap param) {
        return getService().support(param);
    }

    public Observable<InteractUnreadEntity> getInteractUnread(HashMap<String, Object> params) {
        return getService().fetchInteractUnread(params);
    }

    /**
     * The id string goes to increaseNoteStatistics as is.
     */
    public Observable<DailyNewNoteEntity> getDailyNewNote(String id){
        return getService().increaseNoteStatistics(id);
    }

    public Observable<PostListEntity> getLatestPosts(){
        // Uses the same searchNotes call as getPostList, but always with page 0, a page size of 10
        // and is_only_count set to true.
        HashMap params = new HashMap<>();
        params.put("page_index", 0);
        params.put("page_size", 10);
        params.put("is_only_count", true);
        return getService().searchNotes(params);
    }

}
