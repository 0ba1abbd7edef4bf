/*
 * Assigns the activity's required VideoView from the given root at construction and clears it on
 * unbind. findRequiredViewAsType throws when the id is missing or the view has another type.
 * unbind may succeed only once.
 */
package com.selsavex.zixun.ui.post.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.VideoView;
import com.selsavex.zixun.R;

/**
 * Binds the views and click handlers of VideoPlayActivity (the code butterknife-compiler generates).
 */
public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
    protected T target;

    public VideoPlayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVideoView = null;

        this.target = null;
    }
}
