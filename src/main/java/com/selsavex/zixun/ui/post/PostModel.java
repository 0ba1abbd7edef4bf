/*
 * Thin service wrappers for the post screens: each method forwards to one call on the service from
 * CommonModel and returns that rx Observable as is, so callers subscribe and handle any errors.
 */
package com.selsavex.zixun.ui.post;

import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.VoteResponseEntity;
import com.selsavex.zixun.model.quanzi.CommunityListEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

import rx.Observable;

public class PostModel extends CommonModel {
    public Observable<CommunityListEntity> getInstance() {
        return getService().fetchCommunityList();
    }

    public Observable<VoteResponseEntity> vote(HashMap map) {
        return getService().submitUserPoll(map);
    }

    public Observable<PostListEntity> getPostList(HashMap map) {
        return getService().createNote(map);
    }
}
