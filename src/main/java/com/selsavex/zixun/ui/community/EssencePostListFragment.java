/*
 * Shows the recommended posts of a community on top of PostListFragment's paging, with a plain
 * divider, an adapter that turns off the essence marker and link clicks, and its own empty-page
 * text.
 */
package com.selsavex.zixun.ui.community;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.home.quanzi.adapter.PostListAdapter;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;

public class EssencePostListFragment extends PostListFragment {

    @Override
    protected void initViews() {
        // super.initViews creates the layout manager and adapter, so the divider is added after
        // them.
        super.initViews();
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_ecebeb, R.dimen.dp9, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void loadPosts(final CommonModel.Callback2<PostListEntity, Error> callback) {
        // Uses the shared page and community params, so paging and reload behave as in the base
        // class.
        presenter.loadRecommendPosts(getPostParams(), callback);
    }

    @Override
    public BaseQuickAdapter createAdapter(ArrayList<PostItemBean> postList) {
        return new PostListAdapter(postList) {
            @Override
            public boolean isEssenceEnabled() {
                return false;
            }

            @Override
            public boolean isLinkClickable() {
                return false;
            }
        };
    }

    @Override
    public void onEmptyViewCreated(View emptyView) {
        // Runs once, when the base class first inflates the empty page; text_view comes from that
        // layout.
        TextView textView = (TextView) emptyView.findViewById(R.id.text_view);
        textView.setText(R.string.no_note_jinghua);

    }
}
