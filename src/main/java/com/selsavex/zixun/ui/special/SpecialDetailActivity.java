/*
 * Shows one special topic in a single RecyclerView: a header with its cover and description, a
 * list of its news items, and a footer strip of related specials. The id arrives as an intent
 * extra; initViews inflates the header, footer and state views, then initListeners reads the id,
 * wires the adapters and calls loadData, which sends separate detail and related-list requests.
 * The detail response is kept for sharing and the title bar. Past a scroll threshold the bar turns
 * white with dark icons and the title.
 */
package com.selsavex.zixun.ui.special;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.SpecailDetailEntity;
import com.selsavex.zixun.model.SpecailListEntity;
import com.selsavex.zixun.model.SpecailSimpleEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.base.BaseRecyclerViewActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.ArrayList;
import java.util.List;

public class SpecialDetailActivity extends
        BaseRecyclerViewActivity<SpecailDetailEntity.RelativeItem,SpecialPresenter,BaseQuickAdapter> implements
        SpecialContract.SpecialView{

    /**
     * Intent extra key shared by createIntent and initListeners.
     */
    private static String specialIdExtra = "extra_special_id";

    private String specialId;
    private View headerView;
    private View footerView;
    private RecyclerView footerRecyclerView;

    /**
     * The footer strip also uses this to open a related special, stacking a new copy of this
     * activity.
     */
    public static Intent createIntent(Context context,String specialId){
        Intent intent = new Intent(context, SpecialDetailActivity.class);
        intent.putExtra(specialIdExtra,specialId);
        return intent;
    }

    @BindView(R.id.view)
    View statusView;
    @BindView(R.id.title)
    TextView tvTitle;

    /**
     * Running sum of vertical scroll deltas, starting at 0 with the header fully shown; it is
     * never reset.
     */
    int scrollY = 0;
    int scrollThreshold;
    /**
     * Stays null until the detail request succeeds; share and the title bar check it before use.
     */
    SpecailDetailEntity detailEntity;
    @OnClick(R.id.tv_back)
    void back(){
        finish();
    }

    @OnClick(R.id.tv_share)
    void share(){
        // Before the detail has loaded the share button does nothing.
        if (detailEntity != null) {
            SharePop.show(this, detailEntity.getShare().getShareTitle(), detailEntity.getShare().getShareDesc(),
                    detailEntity.getShare().getShareLink(), detailEntity.getShare().
                    getShareImgUrl(), "zixun", R.drawable.ic_launcher);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // If dp189 resolves to 378 px and dp22 to 44 px, the threshold starts at 334; with a 48 px
        // status bar on API 19 and later it ends at 286.
        scrollThreshold = (int) getResources().getDimension(R.dimen.dp189)
                - (int) getResources().getDimension(R.dimen.dp22);
        // Starts in the unscrolled look, a transparent bar with white icons, matching scrollY of
        // 0.
        findViewById(R.id.title_bar).setBackgroundResource(R.color.trans);
        ((ImageView)findViewById(R.id.tv_back)).setImageResource(R.drawable.ic_back_white);
        ((ImageView)findViewById(R.id.tv_share)).setImageResource(R.drawable.ic_share_white);

        // Header and footer are inflated here but attached to the adapter in initListeners, so
        // this method has to run first.
        headerView = getLayoutInflater().inflate(R.layout.header_special_detail,null,false);
        footerView = getLayoutInflater().inflate(R.layout.footer_special_detail,null,false);
        footerRecyclerView = (RecyclerView) footerView.findViewById(R.id.recycler_view);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped news item by handing its link to UrlRouter; a null item is
                // ignored.
                SpecailDetailEntity.RelativeItem relativeItem = (SpecailDetailEntity.RelativeItem) adapter.getItem
                    (position);
                if (relativeItem != null) {
                    String link = relativeItem.getLink();
                    UrlRouter.navigate(SpecialDetailActivity.this, link);
                }
            }
        });
        mRecyclerView.addOnScrollListener(scrollListener);
        footerRecyclerView.addItemDecoration(new SpacingItemDecoration());
        footerRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item = relatedAdapter.getItem(position).getId();
                Intent intent = SpecialDetailActivity.createIntent(SpecialDetailActivity.this,item);
                startActivity(intent);
            }
        });
        // On API 19 and later the status bar is made translucent, so the placeholder view is sized
        // to its height to keep content below it, and the threshold is reduced by that height.
        if (Build.VERSION.SDK_INT >= 19){
            DensityUtils.setTranslucentStatus(this);
            statusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.getStatusBarHeight((Context) this)));
            statusView.setVisibility(View.VISIBLE);
            scrollThreshold -= DensityUtils.getStatusBarHeight((Context) this);
        }

        // These serve as the adapter's empty view; the error view's refresh button reruns
        // loadData.
        loadingView = new JiaLoadingView(getContext());
        errorView = new JiaNetWorkErrorView(getContext());
        errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
            @Override
            public void refreshClick() {
                loadData();
            }
        });
    }

    private void loadData() {
        // With no id nothing is requested and the loading view stays as the empty view.
        if (!TextUtils.isEmpty(specialId)) {
            // The two requests are independent, so either may arrive first; the detail fills the
            // header and news list, the related list fills the footer.
            presenter.loadDetail(specialId, new CommonModel.Callback2<SpecailDetailEntity, Error>() {
                @Override
                public void onError(final Error e) {
                    handleDetailError(e);
                }

                @Override
                public void onSuccess(SpecailDetailEntity entity) {
                    handleDetailSuccess(entity);
                }

                private void handleDetailSuccess(SpecailDetailEntity entity) {
                    detailEntity = entity;
                    bindHeader(entity);
                    bindNews(entity);
                }

                private void handleDetailError(Error e) {
                    // A failed detail load swaps the loading view for the error view, shown in
                    // place of the empty list.
                    adapter.setEmptyView(errorView);
                }
            });

            presenter.loadTopicList(specialId,new CommonModel.Callback2<SpecailListEntity,Error>(){

                @Override
                public void onError(Error e) {
                    handleTopicError(e);
                }

                @Override
                public void onSuccess(SpecailListEntity entity) {
                    handleTopicList(entity);
                }

                private void handleTopicList(SpecailListEntity entity) {
                    // Without records the whole footer is hidden; a failed request below leaves
                    // the footer as it was.
                    if (entity != null && entity.getRecords() != null){
                        relatedAdapter.setNewData(entity.getRecords());
                    }else{
                        footerView.setVisibility(View.GONE);
                    }

                }

                private void handleTopicError(Error e) {

                }
            });
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is positive when scrolling toward the end; with a threshold of 286, after
            // scrolling 300 px the bar is white and shows the title, and scrolling back 20 px to
            // 280 restores the transparent look.
            scrollY += dy;
            if (scrollY > scrollThreshold){
                ((ImageView)findViewById(R.id.tv_back)).setImageResource(R.drawable.ic_back);
                ((ImageView)findViewById(R.id.tv_share)).setImageResource(R.drawable.ic_share);
                if (detailEntity != null && detailEntity.getSpecial() != null) {
                    tvTitle.setText(detailEntity.getSpecial().getTitle());
                }
                findViewById(R.id.title_bar_layout).setBackgroundResource(R.color.color_white);
            }else{
                ((ImageView)findViewById(R.id.tv_back)).setImageResource(R.drawable.ic_back_white);
                ((ImageView)findViewById(R.id.tv_share)).setImageResource(R.drawable.ic_share_white);
                tvTitle.setText("");
                findViewById(R.id.title_bar_layout).setBackgroundResource(R.color.trans);
            }
        }
    };

    /**
     * Footer adapter for related specials; it starts empty and is filled by the topic-list
     * response.
     */
    private BaseQuickAdapter<SpecailSimpleEntity, BaseViewHolder> relatedAdapter;

    @Override
    protected void initListeners() {
        // The id and adapter must be set before loadData, and headerView, footerView and
        // loadingView come from initViews.
        specialId = getIntent().getStringExtra(specialIdExtra);
        presenter = new SpecialPresenter(this);
        adapter = createNewsAdapter(dataList);
        adapter.setEmptyView(loadingView);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        mRecyclerView.setAdapter(adapter);
        loadData();

        // The topic-list callback writes into relatedAdapter, so it must be set by the time that
        // response arrives.
        relatedAdapter = createImageAdapter(null);
        footerRecyclerView.setAdapter(relatedAdapter);

    }

    private BaseQuickAdapter<SpecailDetailEntity.RelativeItem,BaseViewHolder> createNewsAdapter(List<SpecailDetailEntity
            .RelativeItem > list){
        return new BaseQuickAdapter(R.layout.item_special,list){

            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (SpecailDetailEntity.RelativeItem) item);
            }
            protected void bindItem(BaseViewHolder viewHolder, SpecailDetailEntity.RelativeItem data) {
                JiaSimpleDraweeView imageView = (JiaSimpleDraweeView)viewHolder.getView(R.id.cover_image);
                // Cover requested at 300 by 200 with aspect ratio 1.47; the read count is the
                // read_count string formatted with the view count.
                imageView.setImageUrl(data.getCoverImg(),300, 200);
                imageView.setAspectRatio(1.47f);

                viewHolder.setText(R.id.title,data.getTitle());
                viewHolder.setText(R.id.read_count, String.format(getResources().getString(R.string.read_count),data
                        .getViews()));
            }
        };
    }

    private BaseQuickAdapter<SpecailSimpleEntity,BaseViewHolder> createImageAdapter(List<SpecailSimpleEntity> list){
        return new BaseQuickAdapter(R.layout.item_image,list){

            protected void convert(BaseViewHolder viewHolder,Object data) {
                bindItem(viewHolder, (SpecailSimpleEntity) data);
            }
            protected void bindItem(BaseViewHolder viewHolder, SpecailSimpleEntity data) {
                JiaSimpleDraweeView imageView = (JiaSimpleDraweeView)viewHolder.getView(R.id.cover);
                imageView.setImageUrl(data.getImg());
                imageView.setAspectRatio(2f);
            }
        };
    }

    /**
     * The cover is requested at 750 by 750, and the description row is hidden when the text is
     * empty or null.
     */
    private void bindHeader(SpecailDetailEntity detailEntity) {
        if (headerView != null && detailEntity != null) {
            SpecailDetailEntity.Special special = detailEntity.getSpecial();
            if (special != null) {
                JiaSimpleDraweeView cover = (JiaSimpleDraweeView) headerView.findViewById(R.id.backfround_view);
                TextView descroption = (TextView) headerView.findViewById(R.id.descroption);
                cover.setImageUrl(special.getImg(), 750, 750);
                String descp = special.getDescription();

                if (TextUtils.isEmpty(descp)) {
                    headerView.findViewById(R.id.descp_lay).setVisibility(View.GONE);
                } else {
                    descroption.setText(descp);
                    headerView.findViewById(R.id.descp_lay).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the contents of dataList, the list passed to createNewsAdapter, with the response's
     * news items, then refreshes the adapter; changes show only because it is that same instance.
     */
    private void bindNews(SpecailDetailEntity detailEntity) {
        if (headerView != null && detailEntity != null) {
            ArrayList<SpecailDetailEntity.RelativeItem> array = (ArrayList<SpecailDetailEntity.RelativeItem>)
            detailEntity.getNewsList();
            dataList.clear();
            dataList.addAll(array);
            adapter.notifyDataSetChanged();
        }
    }

    private JiaNetWorkErrorView errorView;
    private JiaLoadingView loadingView;

    /**
     * Adds dp10 of top spacing to every related item except position 0, so gaps appear only
     * between items.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildPosition(view);
            if (position > 0){
                outRect.top = (int) getResources().getDimension(R.dimen.dp10);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the refresh and scroll listeners so they no longer call back into this
        // destroyed activity.
        if (errorView != null){
            errorView.setOnRefreshClickListener(null);
        }

        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
        }

    }
}
