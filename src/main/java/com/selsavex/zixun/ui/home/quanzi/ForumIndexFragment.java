/*
 * Shows a horizontal strip of circles, loaded once in initData, above a child fragment holding the
 * post list, which calls back onRefresh. onRefresh reuses the presenter created in initData, so it
 * must not run before initData. The unread count goes to the CountListener set by the owner; with
 * no listener or no login, no request is sent.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.quanzi.CommunityCategoryEntity;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.model.quanzi.MessageListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.community.CommunityDetailActivity;
import com.selsavex.zixun.ui.home.quanzi.adapter.CommunityListAdapter;
import com.selsavex.zixun.util.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Forum index: the circles from the server above the post list (ForumIndexChildFragment). Each
 * reload of the posts also asks for the user's unread forum messages and reports their count.
 */
public class ForumIndexFragment extends BaseFragment2<MessagePresenter> implements MessageContract.MessageView,
        ForumIndexChildFragment.OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private BaseQuickAdapter adapter;
    /**
     * Shared with the adapter: the callback fills this same list instance and then notifies the
     * adapter.
     */
    private List<CommunityItemBean> circles;
    private CountListener countListener;

    public static ForumIndexFragment newInstance() {
        return new ForumIndexFragment();
    }

    public void setCountListener(CountListener listener) {
        countListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_index;
    }

    @Override
    protected void initViews() {
        circles = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new CommunityListAdapter(circles);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.row_btn) {
                    // position indexes circles directly, so the list and the adapter's rows must
                    // stay in the same order.
                    startActivity(CommunityDetailActivity.newIntent(getContext(), circles.get(position).getId()));
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The child receives this fragment as its OnRefreshListener.
        replaceFragment(ForumIndexChildFragment.newInstance(0, this));
    }

    @Override
    protected void initData() {
        presenter = new MessagePresenter(this);
        presenter.getCategories(new CommonModel.Callback2<CommunityCategoryEntity, Error>() {
            @Override
            public void onSuccess(CommunityCategoryEntity data) {
                // An empty or null answer keeps the circles already shown instead of clearing
                // them.
                if (data.getList() == null || data.getList().isEmpty()) return;
                circles.clear();
                circles.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Error e) {

            }
        });
    }

    @Override
    public void onRefresh() {
        if (countListener == null || !DataManager.isLogin()) {
            return;
        }
        presenter.getMessages(new CommonModel.Callback2<MessageListEntity, Error>() {
            @Override
            public void onSuccess(MessageListEntity data) {
                // Checked again because the listener may be removed with setCountListener(null)
                // while the request runs.
                if (countListener != null) {
                    // getTotalRecords counts every unread item, not just the single one returned.
                    countListener.setUnreadCount(data.getTotalRecords());
                }
            }

            @Override
            public void onError(Error e) {

            }
        });
    }

    /**
     * Unread forum messages: entity type 13, not read yet; only the total is used.
     */
    @Override
    public HashMap<String, Object> getMessageParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_type", 13);
        params.put("read_status", 0);
        params.put("page_index", 0);
        // One record per page, since onRefresh reads only getTotalRecords from the answer.
        params.put("page_size", 1);
        return params;
    }

    /**
     * Implemented by the owner to receive the unread count; called on each successful refresh.
     */
    public interface CountListener {
        void setUnreadCount(int count);
    }
}
