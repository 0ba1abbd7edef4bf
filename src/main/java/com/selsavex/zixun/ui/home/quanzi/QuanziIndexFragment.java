/*
 * Lists community categories in a RecyclerView. initViews builds the list and an adapter around
 * the shared beans list. initData then creates the presenter, fetches categories into that same
 * list and records a screen-start event. Tapping a row's button opens CommunityDetailActivity with
 * that row's id. beans and adapter must exist before the category callback arrives, because it
 * writes to both.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.quanzi.CommunityCategoryEntity;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment;
import com.selsavex.zixun.ui.community.CommunityDetailActivity;
import com.selsavex.zixun.ui.home.quanzi.adapter.CommunityListAdapter;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuanziIndexFragment extends BaseFragment<MessagePresenter> implements MessageContract.MessageView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Holds the same beans list by reference, so new rows appear by adding to beans and notifying
     * this adapter.
     */
    BaseQuickAdapter adapter;
    private List<CommunityItemBean> beans;

    public static QuanziIndexFragment newInstance() {
        return new QuanziIndexFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_recyclerview;
    }

    @Override
    protected void initViews() {
        beans = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getResources(),
                R.color.color_divider, R.dimen.dp1, 1));
        adapter = new CommunityListAdapter(beans);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.row_btn:
                        // position indexes beans directly, which holds because the adapter was
                        // built on this same list.
                        CommunityItemBean bean = beans.get(position);
                        Intent intent = CommunityDetailActivity.newIntent(getContext(), bean.getId());
                        startActivity(intent);
                        break;
                }
            }
        });
        // The loading view stays as the empty view until rows arrive; on error it is replaced by a
        // blank View.
        adapter.setEmptyView(new JiaLoadingView(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new MessagePresenter(this);
        presenter.getCategories(new CommonModel.Callback2<CommunityCategoryEntity, Error>() {

            @Override
            public void onSuccess(CommunityCategoryEntity data) {
                // A missing or empty list returns early and leaves the loading view in place.
                if (data.getList() == null || data.getList().isEmpty()) return;
                beans.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Error e) {
                // Returns if the fragment has no Context when the error arrives, since a new View
                // cannot be built without one.
                if (getContext() == null) return;
                adapter.setEmptyView(new View(getContext()));
            }
        });

        model.trackScreenStart("new_community_list");
    }

    @Override
    public HashMap<String, Object> getMessageParams() {
        // Returns null; this fragment only calls getCategories, which never reads message
        // parameters.
        return null;
    }
}
