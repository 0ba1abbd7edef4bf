/*
 * Lists people who can be invited to answer one question, loads them page by page from
 * ReplierListPresenter into InviteReplierListAdapter, and lets the user invite each one. The
 * question id comes in as an intent extra. getListParams and getParams turn that id, the page
 * index and a user id into request maps. replierList backs the adapter, pageIndex tracks the next
 * page to fetch, and inviteCount counts invitations so that further invites stop at 10. Tapping a
 * row opens that person's link, and tapping its button sends an invitation.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.wenda.ReplierEntity;
import com.selsavex.zixun.model.wenda.ReplierListEntity;
import com.selsavex.zixun.network.CommonModel.Callback2;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.adapter.InviteReplierListAdapter;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteToReplyActivity extends BaseActivity<ReplierListPresenter> implements BaseQuickAdapter
        .RequestLoadMoreListener, WendaParamsContract.WendaParamsView {

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    private InviteReplierListAdapter inviteAdapter;
    private List<ReplierEntity> replierList;
    private String questionId;
    /**
     * Zero-based index of the next page to request. It advances only after a page with records
     * arrives, so a failed or empty request repeats the same index.
     */
    private int pageIndex;
    /**
     * Seeded from the first page's response and raised by one for each successful invite. The
     * child-click handler refuses further invites once this equals 10.
     */
    private int inviteCount;

    /**
     * The id is stored under extra_id, the key initListeners reads back.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, InviteToReplyActivity.class);
        intent.putExtra("extra_id", id);
        return intent;
    }

    @Override
    protected void initViews() {
        setTitleBarColor(R.color.color_white);
        setTitleColor(R.color.color_text_black);
        setTitle2(getString(R.string.invite_to_reply));
        setNavIcon(ContextCompat.getDrawable(InviteToReplyActivity.this, R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        replierList = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        // A tap on a row opens the replier's user link. A tap on a view inside the row goes
        // through the invite path below.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                UrlRouter.navigate(getContext(), replierList.get(position).getUserLink());
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // The limit check runs before the view id check, so once inviteCount reaches 10
                // any child tap shows the notice instead of inviting.
                if (inviteCount == 10) {
                    ToastUtils.show(getString(R.string.limit_numbers), ContextCompat.getDrawable(InviteToReplyActivity.this, R.drawable.ic_notice));
                } else if (view.getId() == R.id.row_btn) {
                    // block repeated taps for a second
                    view.setEnabled(false);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    }, 1000);

                    // Null rows and rows already invited are skipped, so tapping an invited person
                    // again sends nothing.
                    if (inviteAdapter.getItem(position) == null
                            || inviteAdapter.getItem(position).isHasInvite()) {
                        return;
                    }
                    inviteReplier(inviteAdapter.getItem(position).getUserId(), position);
                }
            }
        });

        // The list starts with a loading view as its empty view and load-more switched off.
        // Load-more is enabled only after the first page arrives, so paging cannot start before
        // there is data.
        inviteAdapter = new InviteReplierListAdapter(getContext(), replierList);
        inviteAdapter.setEmptyView(new JiaLoadingView(getContext()));
        inviteAdapter.setEnableLoadMore(false);
        inviteAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(inviteAdapter);
    }

    @Override
    protected void initListeners() {
        // questionId is read here before the first request starts, so every request map carries
        // it.
        questionId = getIntent().getStringExtra("extra_id");

        presenter = new ReplierListPresenter(this);
        requestReplierList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_recyclerview_with_titlebar;
    }

    /**
     * Asks for one page of 10 at the current pageIndex. For example, after pages 0 and 1 have
     * arrived, this asks for page 2.
     */
    @Override
    public HashMap getListParams() {
        HashMap params = new HashMap();
        params.put("question_id", questionId);
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        return params;
    }

    @Override
    public HashMap getParams(String userId) {
        HashMap params = new HashMap();
        params.put("question_id", questionId);
        params.put("user_id", userId);
        return params;
    }

    private void requestReplierList() {
        presenter.loadReplierList(new Callback2<ReplierListEntity, Error>() {
            @Override
            public void onSuccess(ReplierListEntity replierListEntity) {
                // Null records and empty records both end paging and leave pageIndex unchanged.
                if (replierListEntity.getRecords() == null || replierListEntity.getRecords().isEmpty()) {
                    inviteAdapter.loadMoreEnd();
                } else {
                    // On the first page, take the server's invite count, fill the shared list in
                    // place and turn load-more on. On later pages, close the load-more state and
                    // append the new records.
                    if(pageIndex == 0){
                        inviteCount = replierListEntity.getInviteCount();
                        replierList.addAll(replierListEntity.getRecords());
                        inviteAdapter.notifyDataSetChanged();
                        inviteAdapter.setEnableLoadMore(true);
                    }else{
                        inviteAdapter.loadMoreComplete();
                        inviteAdapter.addData(replierListEntity.getRecords());
                    }
                    pageIndex++;
                }
            }

            @Override
            public void onError(Error t) {
                // A failure before any page has loaded swaps in an error view; its refresh
                // restores the loading view and retries. A later failure only marks load-more as
                // failed.
                if (pageIndex == 0) {
                    JiaNetWorkErrorView errorView = new JiaNetWorkErrorView(InviteToReplyActivity.this);
                    errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                        @Override
                        public void refreshClick() {
                            inviteAdapter.setEmptyView(new JiaLoadingView(InviteToReplyActivity.this));
                            requestReplierList();
                        }
                    });
                    inviteAdapter.setEmptyView(errorView);
                } else {
                    inviteAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * On success the row at position is flagged as invited and redrawn, and the count rises. Nine
     * earlier invites plus this one reach the limit of 10.
     */
    private void inviteReplier(String userId, final int position) {
        presenter.submitReplier(userId, new Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                replierList.get(position).setHasInvite(true);
                inviteAdapter.notifyItemChanged(position);
                ++inviteCount;
            }

            @Override
            public void onError(Error t) {

            }
        });
    }

    /**
     * Load-more callback from the adapter; it fetches the page at pageIndex.
     */
    @Override
    public void onLoadMoreRequested() {
        requestReplierList();
    }
}
