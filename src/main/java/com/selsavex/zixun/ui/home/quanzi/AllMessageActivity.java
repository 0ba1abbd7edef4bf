/*
 * Concrete message list that pages through messages ten at a time. It adds a load-more listener to
 * the inherited adapter, and the first load and every load-more both run loadData through the
 * presenter. getMessageParams builds each request from the current pageIndex. Each non-empty page
 * advances pageIndex; an empty page ends paging and, if nothing was ever loaded, swaps in an
 * empty-page view.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.quanzi.MessageListEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

public class AllMessageActivity extends AbsMsgActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Zero-based page to request next; it only advances after a non-empty page arrives.
     */
    private int pageIndex = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, AllMessageActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_all;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle2(getResources().getString(R.string.message));
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // This must follow super.initRecyclerView, which creates the adapter and also fires the
        // first load.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    /**
     * Results arrive as plain objects and are cast to MessageListEntity on success or Error on
     * failure.
     */
    @Override
    void loadData() {
        ((MessagePresenter)presenter).getMessages(new CommonModel.Callback2() {
                @Override
                public void onError(Object o) {
                    handleError((Error) o);
                }

                @Override
                public void onSuccess(Object o) {
                    handleMessages((MessageListEntity) o);
                }

                public void handleMessages(MessageListEntity o) {
                    if (o.getRecords() != null && !o.getRecords().isEmpty()) {
                        // Page 0 fills dataList and redraws; later pages go through
                        // loadMoreComplete and addData so the footer resets. For example, after
                        // two non-empty pages pageIndex is 2, so the next request asks for
                        // page_index 2.
                        if (pageIndex == 0) {
                            dataList.addAll(o.getRecords());
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.loadMoreComplete();
                            adapter.addData(o.getRecords());
                        }
                        pageIndex ++;
                    } else {
                        // A missing or empty records list counts as the end of the data.
                        adapter.loadMoreEnd();
                        // The empty-page view replaces the loading view only when no message was
                        // ever loaded.
                        if (adapter.getData().size() == 0) {
                            showEmptyView();
                        }
                    }
                }

                // On an error the load-more state is marked as failed, so the same page can be
                // requested again.
                public void handleError(Error o) {
                    adapter.loadMoreFail();
                }
            });
    }

    private void showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_reply_empty_page, null);
        ((TextView) emptyView.findViewById(R.id.text_view)).setText("");
        adapter.setEmptyView(emptyView);
    }

    @Override
    public HashMap<String, Object> getMessageParams() {
        HashMap<String, Object> params = new HashMap<>();
        // page_index follows pageIndex, so a retry after loadMoreFail asks for the same page
        // again.
        params.put("entity_type", 13);
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        return params;
    }

    @Override
    public void onLoadMoreRequested() {
        // A load-more reruns loadData, which picks up the pageIndex advanced by the last success.
        loadData();
    }

}
