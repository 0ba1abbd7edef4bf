/*
 * Shows a paged list of user records found for a search keyword. addHistory sets the keyword,
 * resets pageIndex to 0, passes the keyword to the adapter and asks the presenter for the first
 * page, while scrolling to the list's end asks for the next page through the same buildParams.
 * Responses come back through the Callback2 methods: onRecmdUsersLoaded replaces the list on page
 * 0, appends to it on later pages and then increments pageIndex. The presenter is created in
 * initData, so a keyword set before then is only stored, and initData sends the first request for
 * it.
 */
package com.selsavex.zixun.ui.home.daren;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.search.SearchHost;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserBean;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment3;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户搜索结果列表
 */
public class DarenListFragment2 extends BaseFragment3<DarenPresenter> implements SearchHost,CommonModel.Callback2 ,DarenContract.DarenView{
    private RecyclerView recyclerView;
    DarenListAdapter adapter;
    private View emptyView;

    private JiaLoadingView loadingView;
    /**
     * Zero-based page that the next request asks for; while it is 0, the next response replaces
     * the whole list instead of appending.
     */
    private int pageIndex = 0;
    String keyword;
    List<RecmdUserBean> userList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daren_list;
    }

    @Override
    protected void initViews() {
        emptyView = findView(R.id.empty_layout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(),R.color.color_white,R.dimen.dp40,1));
        // The adapter is given userList itself, which onRecmdUsersLoaded then changes in place
        // before calling the notify methods.
        adapter = new DarenListAdapter(R.layout.layout_userinfo_item,userList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadSearchUsers(buildParams(),DarenListFragment2.this);
            }
        });
        adapter.setKeyword(keyword);
        loadingView = (JiaLoadingView) findView(R.id.loading_view);
    }

    @Override
    protected void initData() {
        presenter = new DarenPresenter(this);
        if (keyword!=null){
            presenter.loadSearchUsers(buildParams(),this);
        }
    }

    /**
     * page_size is fixed at 10 and page_index is the current pageIndex, so after two responses the
     * third request asks for page_index 2.
     */
    public HashMap<String,Object> buildParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("page_index",pageIndex);
        params.put("page_size",10);
        params.put("keyword",keyword);
        return params;
    }

    @Override
    public void setHistory(List<String> cacheHistory) {

    }

    public void onRecmdUsersLoaded(RecmdUserEntity entity) {
        adapter.loadMoreComplete();
        // The first page clears old results so a new keyword never shows rows from the previous
        // search.
        if(pageIndex == 0){
            userList.clear();
        }
        loadingView.setVisibility(View.GONE);
        // The size is taken before appending so the insert notice covers only the new rows; for
        // example 10 existing rows plus 10 new ones gives notifyItemRangeInserted(10, 10).
        int last = userList.size();
        int insertCount = 0;
        List<RecmdUserBean> items = entity.getRecords();
        if(items != null && !items.isEmpty()) {
            insertCount = items.size();
            userList.addAll(items);
        } else {
            // A null or empty page means no more data, and loadMoreEnd stops further load-more
            // requests.
            adapter.loadMoreEnd();
        }
        if (pageIndex == 0){
            adapter.notifyDataSetChanged();
        }else if (insertCount>0){
            adapter.notifyItemRangeInserted(last, insertCount);
        }
        if (userList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        // pageIndex advances even when the page came back empty.
        pageIndex++;
    }

    /**
     * A failure only ends the load-more state; pageIndex is unchanged, so the next load-more asks
     * for the same page again.
     */
    public void onLoadFailed(Error error) {
        adapter.loadMoreComplete();
    }

    @Override
    public void onSuccess(Object object) {
        onRecmdUsersLoaded((RecmdUserEntity) object);
    }

    @Override
    public void onError(Object object) {
        onLoadFailed((Error) object);
    }

    @Override
    public List<String> getHistory() {
        return null;
    }

    @Override
    public void addHistory(String searchKeyword) {
        pageIndex = 0;
        this.keyword = searchKeyword;
        if(adapter != null) {
            adapter.setKeyword(this.keyword);
            adapter.notifyDataSetChanged();
        }
        // presenter is null until initData runs; in that case the keyword is only stored here.
        if(presenter != null) {
            loadingView.setVisibility(View.VISIBLE);
            presenter.loadSearchUsers(buildParams(), this);
        }
    }
}
