/*
 * Binds the note-list fragment's views: the pull-to-refresh layout, the recycler view, the
 * write-note view, and an image view whose debounced clicks call scrollToTop on the fragment.
 * unbind clears every bound field and detaches that click listener, and it can run only once.
 */
package com.selsavex.zixun.ui.home.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;

public class BaseNoteFragment_ViewBinding<T extends BaseNoteFragment> implements Unbinder {
    protected T target;

    private View fabClickView;

    public BaseNoteFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.iv_write_note = Utils.findRequiredView(source, R.id.iv_write, "field 'iv_write_note'");
        View view;
        // One view fills the fabView field and also carries the click listener, so it is kept in
        // fabClickView for unbind to detach.
        view = Utils.findRequiredView(source, R.id.image_view1, "field 'fabView' and method 'scrollToTop'");
        target.fabView = Utils.castView(view, R.id.image_view1, "field 'fabView'", ImageView.class);
        fabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scrollToTop();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pullToRefreshLayout = null;
        target.recyclerView = null;
        target.iv_write_note = null;
        target.fabView = null;

        fabClickView.setOnClickListener(null);
        fabClickView = null;

        this.target = null;
    }
}
