/*
 * Binds PublishForumDialog's six view fields and its three click handlers to views found in the
 * inflated layout. ButterKnife creates it when BaseDialogFragment.onCreateView calls
 * ButterKnife.bind. unbind clears the fields and the listeners, and it may run only once.
 */
package com.selsavex.zixun.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class PublishForumDialog_ViewBinding<T extends PublishForumDialog> implements Unbinder {
    protected T target;

    private View iconCloseView;

    private View ivPostView;

    private View ivVideoView;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type, and the error names
     * the field or method shown in the string.
     */
    public PublishForumDialog_ViewBinding(final T target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mIvSenderIcon = Utils.findRequiredViewAsType(source, R.id.iv_sender_icon, "field 'mIvSenderIcon'", JiaSimpleDraweeView.class);
        target.mTvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'mTvSenderName'", TextView.class);
        target.mTvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", TextView.class);
        target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", JiaSimpleDraweeView.class);
        View view;
        // The clicked views are kept so that unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.icon_close, "method 'clickClose'");
        iconCloseView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_post, "method 'clickPost'");
        ivPostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPost();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video, "method 'clickVideo'");
        ivVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideo();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mIvSenderIcon = null;
        target.mTvSenderName = null;
        target.mTvSource = null;
        target.mIvPic = null;

        // The listeners are removed before the references are dropped, so clicks after unbinding
        // do not reach the fragment.
        iconCloseView.setOnClickListener(null);
        iconCloseView = null;
        ivPostView.setOnClickListener(null);
        ivPostView = null;
        ivVideoView.setOnClickListener(null);
        ivVideoView = null;

        this.target = null;
    }
}
