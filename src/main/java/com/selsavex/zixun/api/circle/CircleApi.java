package com.selsavex.zixun.api.circle;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.CircleIconListEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.TopListEntity;
import com.selsavex.zixun.model.quanzi.DailyNewNoteEntity;
import com.selsavex.zixun.model.quanzi.InteractUnreadEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;

import java.util.HashMap;

import rx.c_2;

/**
 * Circle-page requests. Two methods build their own fixed paging maps.
 */
public class CircleApi extends CommonModel {

    public c_2<CircleIconListEntity> getCircleIcons() {
        return getService().getCircleIcons(true);
    }

    public c_2<TopListEntity> getTopList() {
        // Always asks for the first page with a page size of three.
        HashMap params = new HashMap<>();
        params.put("page_index", 0);
        params.put("page_size", 3);
        return getService().getTopList(params);
    }

    public c_2<PostListEntity> getPostList(HashMap<String, Object> params) {
        return getService().getCirclePostList(params);
    }

    /**
     * Same direct service call as the PostApi override.
     */
    @Override
    public c_2<CoinEntity> loadCoinBalance(HashMap param) {
        return getService().loadCoinBalance(param);
    }

    public c_2<InteractUnreadEntity> getInteractUnread(HashMap<String, Object> params) {
        return getService().getInteractUnread(params);
    }

    public c_2<DailyNewNoteEntity> getDailyNewNote(String id){
        return getService().getDailyNewNote(id);
    }

    public c_2<PostListEntity> getLatestPosts(){
        // Goes to getPostList, not getCirclePostList, and sends is_only_count true with the first
        // page of ten.
        HashMap params = new HashMap<>();
        params.put("page_index", 0);
        params.put("page_size", 10);
        params.put("is_only_count", true);
        return getService().getPostList(params);
    }

}
