/*
 * Shows a paged list of followed users, ten per request, with an empty-state view and a way into a
 * category screen for finding more. The presenter's loadUsers reports back through onSuccess and
 * onError, which feed showUsers and onLoadFailed. pageIndex is the shared cursor that these
 * methods and buildRequestParams read; it is reset to 0 whenever the list must restart from the
 * top.
 */
package com.selsavex.zixun.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserBean;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.home.daren.DarenContract;
import com.selsavex.zixun.ui.home.daren.DarenListAdapter;
import com.selsavex.zixun.ui.home.daren.DarenPresenter;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFollowsActivity extends BaseActivity<DarenPresenter> implements CommonModel.Callback2, DarenContract.DarenView {

    @BindView(R.id.more_daren) View moreDarenView;
    @BindView(R.id.loading_view) JiaLoadingView loadingView;
    @BindView(R.id.empty_layout) View emptyView;

    private RecyclerView recyclerView;
    /**
     * Zero-based page to request next; it advances only after a page that returned records.
     */
    private int pageIndex = 0;
    DarenListAdapter adapter;
    List<RecmdUserBean> recmdUsers = new ArrayList<>();

    @Override
    public void onError(Object o) {
        onLoadFailed((Error) o);
    }

    @Override
    public void onSuccess(Object o) {
        showUsers((RecmdUserEntity) o);
    }

    @OnClick(R.id.more_daren)
    void toMoreDaren() {
        startActivityForResult(DarenCategotyActivity.newIntent(getContext()), 1000);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MyFollowsActivity.class);
    }

    @Override
    protected void initViews() {
        setTitleBarColor(R.color.color_white);
        setTitleColor(R.color.color_text_black);
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle2("我的关注");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white, R.dimen.dp40, 1));
        adapter = new DarenListAdapter(R.layout.layout_userinfo_item, recmdUsers);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more requests reuse pageIndex, which showUsers has already moved past the
                // last page received.
                presenter.loadUsers(buildRequestParams(), MyFollowsActivity.this);
            }
        });

        findViewById(R.id.to_attention_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting here makes the next response replace the list instead of appending to
                // it.
                pageIndex = 0;
                startActivityForResult(DarenCategotyActivity.newIntent(getContext()), 1000);
            }
        });
    }

    @Override
    protected void initListeners() {
        // The load-more listener set in initViews calls through this presenter, so it must exist
        // before the list can ask for more.
        presenter = new DarenPresenter(this);
        presenter.loadUsers(buildRequestParams(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_follows;
    }

    public void showUsers(RecmdUserEntity userEntity) {
        adapter.loadMoreComplete();
        // Page 0 clears the old rows and refreshes the whole adapter. On later pages, e.g.
        // pageIndex 2 with 20 rows shown and 10 new ones, it inserts range (20, 10) and pageIndex
        // becomes 3.
        if (pageIndex == 0) {
            recmdUsers.clear();
            loadingView.setVisibility(View.GONE);
        }
        int oldSize = recmdUsers.size();
        int newSize = 0;
        List<RecmdUserBean> records = userEntity.getRecords();
        // An empty or null page ends load-more and leaves pageIndex unchanged, so the same page
        // would be asked for again.
        if (records == null || records.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            newSize = records.size();
            recmdUsers.addAll(records);
        }
        if (pageIndex == 0) {
            adapter.notifyDataSetChanged();
        } else if (newSize > 0) {
            adapter.notifyItemRangeInserted(oldSize, newSize);
        }

        if (newSize > 0) {
            pageIndex++;
        }
        // The more-users entry appears once at least one user is listed; this method never hides
        // it again.
        if (recmdUsers.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            moreDarenView.setVisibility(View.VISIBLE);
        }
    }

    public void onLoadFailed(Error error) {
        // A failed first page hides the loader and shows the empty view only if no rows remain; a
        // failed later page just stops the load-more spinner.
        adapter.loadMoreComplete();
        if (pageIndex == 0) {
            loadingView.setVisibility(View.GONE);
            if (recmdUsers.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public HashMap<String, Object> buildRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both routes into the category screen use request code 1000. On return, whatever the
        // result code, the list reloads from page 0 and scrolls to the top.
        if (requestCode == 1000) {
            pageIndex = 0;
            recyclerView.scrollToPosition(0);
            presenter.loadUsers(buildRequestParams(), this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
