/*
 * Shows a paged list of recommended users, optionally filtered by category. initData reads
 * category_id from the arguments, creates the presenter and requests the first page. The adapter's
 * load-more listener requests each further page, and both requests report back to this fragment
 * through onSuccess and onError. pageIndex goes out with every request and rises by one after each
 * successful page, so the next request asks for the following page. The callbacks use adapter,
 * loadingView and emptyView, so the views must be set up before results arrive.
 */
package com.selsavex.zixun.ui.home.daren;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserBean;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment3;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DarenListFragment extends BaseFragment3<DarenPresenter> implements CommonModel.Callback2, DarenContract.DarenView {
    private RecyclerView recyclerView;
    private JiaLoadingView loadingView;
    /**
     * Zero-based page to request next; only a result for page 0 clears users.
     */
    private int pageIndex = 0;
    DarenListAdapter adapter;
    /**
     * Backing list shared with the adapter, so adding here and then notifying the inserted range
     * updates the rows.
     */
    List<RecmdUserBean> users = new ArrayList<>();
    String categoryId;
    private View emptyView;


    public void showUsers(RecmdUserEntity recommandUserResultEntity) {
        adapter.loadMoreComplete();
        loadingView.setVisibility(View.GONE);
        if (pageIndex == 0) {
            users.clear();
        }
        int oldPos = users.size();
        int size = 0;
        List<RecmdUserBean> list = recommandUserResultEntity.getRecords();

        // A null or empty page tells the adapter there is no more data. Example: 10 users on page
        // 0 insert positions 0 to 9, and pageIndex becomes 1.
        if (list != null && !list.isEmpty()) {
            size = list.size();
            users.addAll(list);
        }else {
            adapter.loadMoreEnd();
        }
        if (size > 0) {
            adapter.notifyItemRangeInserted(oldPos, size);
        }
        if (users.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        // Increments after an empty page as well.
        pageIndex++;
    }


    @Override
    public void onError(Object error) {
        // Only ends the load-more state, so pageIndex stays the same and the next load-more asks
        // for the same page again.
        finishLoadMore((Error) error);
    }

    @Override
    public void onSuccess(Object v) {
        showUsers((RecmdUserEntity) v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daren_list;
    }

    @Override
    protected void initViews() {
        emptyView = findView(R.id.empty_layout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white, R.dimen.dp40,1));
        adapter = new DarenListAdapter(R.layout.layout_userinfo_item_small, users);
        // Attaching through the adapter, not setAdapter, lets BaseQuickAdapter manage the
        // load-more footer on this list.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((DarenPresenter) presenter).loadMoreUsers(buildRequestParams(), DarenListFragment.this);
            }
        });
        loadingView = (JiaLoadingView) findView(R.id.loading_view);
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if(args != null) {
            // Without arguments or a category_id, requests leave out the category filter.
            categoryId = args.getString("category_id");
        }

        presenter = new DarenPresenter(this);
        ((DarenPresenter) presenter).loadMoreUsers(buildRequestParams(), this);
    }

    public HashMap<String, Object> buildRequestParams() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Example: after two successful pages the map holds page_index 2 and page_size 10, plus
        // category_id when one is set.
        paramsMap.put("page_index", this.pageIndex);
        paramsMap.put("page_size", 10);
        if(!TextUtils.isEmpty(categoryId)) {
            paramsMap.put("category_id", categoryId);
        }
        return paramsMap;
    }

    public void finishLoadMore(Error error) {
        adapter.loadMoreComplete();
    }
}
