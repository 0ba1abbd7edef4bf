/*
 * Shows a titled message list filled through MessagePresenter.getMessages, which reads its request
 * parameters back from getMessageParams. A load-more label replaces this screen with
 * AllMessageActivity.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.quanzi.MessageListEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

public class MessageActivity extends AbsMsgActivity implements View.OnClickListener {
    private TextView loadMoreView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle2(getResources().getString(R.string.message));
        loadMoreView = (TextView) findViewById(R.id.tv_loadmore);
        loadMoreView.setOnClickListener(this);
    }

    /**
     * Records are appended only when the status is "success" and the total count is positive.
     * Every other success path, and the error path, only change the adapter's empty view, so
     * dataList keeps what it already held.
     */
    @Override
    void loadData() {
        ((MessagePresenter) presenter).getMessages(new CommonModel.Callback2<MessageListEntity, Error>() {

            @Override
            public void onSuccess(MessageListEntity data) {
                // A null status fails this check instead of throwing, because the literal is the
                // receiver of equals.
                if ("success".equals(data.getStatus())) {
                    if (data.getTotalRecords() > 0) {
                        dataList.addAll(data.getRecords());
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setEmptyView(null);
                    }
                } else {
                    adapter.setEmptyView(null);
                }
            }

            @Override
            public void onError(Error e) {
                adapter.setEmptyView(new View(MessageActivity.this));
            }
        });
    }

    @Override
    public HashMap<String, Object> getMessageParams() {
        // Builds a new map with the same four fixed values on every call, so every request sent
        // through the presenter carries identical parameters.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("entity_type", 13);
        maps.put("read_status", 0);
        maps.put("page_index", 0);
        maps.put("page_size", 100);
        return maps;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loadmore:
                startActivity(AllMessageActivity.newIntent((Context) this));
                // finish follows startActivity so this screen is removed and is not returned to
                // from the new one.
                finish();
                break;
            default:
                break;
        }
    }
}
