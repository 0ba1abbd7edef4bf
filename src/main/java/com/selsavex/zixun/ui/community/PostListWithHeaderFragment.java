/*
 * Shows a community's post list with a 1-pixel header at adapter position 0, a divider that skips
 * that header, and link clicks turned off. It listens on RxBus for PosterSendEvent and passes each
 * one to the inherited onPostEvent, and when a post starts sending it scrolls back to the top.
 */
package com.selsavex.zixun.ui.community;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.home.quanzi.adapter.PostListAdapter;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PostListWithHeaderFragment extends PostListFragment {

    @Override
    protected Subscription createSubscription() {
        // Only PosterSendEvent objects are handled; every other bus event passes through
        // untouched.
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        if (obj instanceof PosterSendEvent) {
                            PosterSendEvent event = (PosterSendEvent) obj;
                            onPostEvent(event);
                        }
                    }
                }).subscribe();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Added after super.initViews so the adapter and its header already exist; the header at
        // position 0 gets no gap.
        recyclerView.addItemDecoration(new SkipFirstItemDecoration(getResources(), R.color.color_ecebeb, R.dimen.dp9, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onPostStarted(PosterSendEvent event) {
        super.onPostStarted(event);
        // After the inherited handling, the list returns to its first row.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void loadPosts(final CommonModel.Callback2<PostListEntity, Error> callback) {
        // Loads from the plain community list endpoint with the shared page params.
        presenter.loadPostList(getPostParams(), callback);
    }

    @Override
    public BaseQuickAdapter createAdapter(ArrayList<PostItemBean> postList) {
        PostListAdapter adapter = new PostListAdapter(postList) {
            @Override
            public boolean isLinkClickable() {
                return false;
            }
        };
        // 1px placeholder header at position 0
        View header = new View(getContext());
        // The header shifts every post by one adapter position, which PostListFragment accounts
        // for through getHeaderLayoutCount when inserting pages.
        header.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        adapter.addHeaderView(header);
        return adapter;
    }

    // Divider that leaves the header at position 0 without an offset.
    static class SkipFirstItemDecoration extends LinearItemDecoration {

        public SkipFirstItemDecoration(Resources resources, int color, int height, int orientation) {
            super(resources, color, height, orientation);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Layout position 0 is the header and NO_POSITION is -1, so neither gets an offset;
            // every post from position 1 on gets the divider.
            int pos = parent.getChildLayoutPosition(view);
            if(pos > 0) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        }
    }
}
