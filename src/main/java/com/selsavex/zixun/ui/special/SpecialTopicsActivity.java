/*
 * Pages through the special topic list ten at a time into a BaseQuickAdapter that shows each
 * topic's cover image at a 2:1 ratio. The first page is requested from initViews, and later pages
 * come from the adapter's load-more callback. pageIndex is shared between loadData and its
 * callback and advances only after a non-empty page arrives. Tapping a row opens
 * SpecialDetailActivity with that topic's id.
 */
package com.selsavex.zixun.ui.special;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.SpecailListEntity;
import com.selsavex.zixun.model.SpecailSimpleEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题列表：点击进入专题详情。
 */
public class SpecialTopicsActivity extends BaseActivity<SpecialPresenter> implements SpecialContract.SpecialView,
        BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<SpecailSimpleEntity, BaseViewHolder> adapter;
    /**
     * Next page to request, starting at 0; unchanged on error or on an empty page.
     */
    private int pageIndex;

    public static Intent createIntent(Context context) {
        return new Intent(context, SpecialTopicsActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_topics;
    }

    @Override
    protected void initViews() {
        setTitle2(getString(R.string.special_topics));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<SpecailSimpleEntity, BaseViewHolder>(R.layout.item_special_topic, new ArrayList<SpecailSimpleEntity>()) {
            @Override
            protected void convert(BaseViewHolder viewHolder, SpecailSimpleEntity data) {
                JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) viewHolder.getView(R.id.cover);
                imageView.setImageUrl(data.getImg());
                // Aspect ratio 2 means width over height, so each cover is half as tall as it is
                // wide.
                imageView.setAspectRatio(2f);
            }
        };
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // loadData uses the presenter right away, so it is set before the first request here
        // rather than in initListeners.
        presenter = new SpecialPresenter(this);
        loadData();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.heade_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                startActivity(SpecialDetailActivity.createIntent(SpecialTopicsActivity.this, adapter.getItem(position).getId()));
            }
        });
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        presenter.loadSpecialList(params, new CommonModel.Callback2<SpecailListEntity, Error>() {
            @Override
            public void onSuccess(SpecailListEntity result) {
                // Only a null or empty page ends the list. Example: 23 topics load as pages 0, 1
                // and 2 with 10, 10 and 3 items, and the request for page 3 then comes back empty
                // and calls loadMoreEnd.
                if (result.getRecords() == null || result.getRecords().isEmpty()) {
                    adapter.loadMoreEnd();
                    return;
                }
                adapter.addData(result.getRecords());
                adapter.loadMoreComplete();
                // Incremented only after the items are added, so the next onLoadMoreRequested asks
                // for the following page.
                pageIndex++;
            }

            @Override
            public void onError(Error error) {
                // pageIndex is left as is, so a retry reloads the same page.
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    @Override
    public String getPageName() {
        return "SpecialTopicsPage";
    }
}
