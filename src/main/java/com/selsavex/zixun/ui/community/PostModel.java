/*
 * Thin data layer for posting: createPost sends a parameter map to the service's note-creation
 * call, and getInstance requests a video upload signature, each returning an Observable.
 */
package com.selsavex.zixun.ui.community;

import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.VideoSignEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

import rx.Observable;

public class PostModel extends CommonModel {

    public Observable<PostListEntity> createPost(final HashMap unreadParams) {
        return getService().createNote(unreadParams);
    }

    public Observable<VideoSignEntity> getInstance() {
        return getService().requestVideoUploadSign();
    }
}
