/*
 * Shows one raiders category as a paged article list below a header of specials, a note and a
 * video. initData sets the category and creates the presenter, then starts a header load and the
 * first article page. Pull-to-refresh reruns both from page zero, and the adapter's load-more
 * callback asks for the next page. The presenter reads categoryId and the paging parameters back
 * through the ListView methods whenever a request starts, so those fields are state shared with
 * it. Header views carry their entity as a tag, and onClick reads the tag back to route a tap.
 */
package com.selsavex.zixun.ui.raiders;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.article.ArticleEntity;
import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.model.note.NoteEntity;
import com.selsavex.zixun.model.raiders.RaidersListHeaderEntity;
import com.selsavex.zixun.model.special.SpecialEntity;
import com.selsavex.zixun.model.video.VideoEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.article.VideoDetailActivity;
import com.selsavex.zixun.ui.home.parent.PullRefreshFragment;
import com.selsavex.zixun.ui.post.PostDetailActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.TextViewUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RaidersListFragment extends PullRefreshFragment<RaidersListPresenter> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, RaidersListContract.ListView {
    /**
     * Set by the factory and overwritten from the arguments in initData. It is sent as catid and
     * used for the header request.
     */
    private int categoryId;
    /**
     * Zero-based index of the next page to request. It advances only after a non-empty page
     * arrives, so a failed or empty response leaves the same page to be asked for again.
     */
    private int pageIndex = 0;
    /**
     * Backing list shared with articleAdapter, so clearing it also empties the adapter's data.
     */
    private List<ArticleEntity> articleList;
    private BaseQuickAdapter<ArticleEntity, BaseViewHolder> articleAdapter;
    /**
     * Created on the first article load and reused for every later page and refresh.
     */
    private CommonModel.Callback2<ArticleListEntity, Error> articleCallback;
    /**
     * Header row holding the specials, the note and the video. It stays GONE until a header
     * response arrives.
     */
    private View headerView;
    @BindView(R.id.refresh_layout)
    PullToRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The category id is set through this factory and also stored in the fragment arguments, so it
     * survives recreation of the fragment.
     */
    public static RaidersListFragment newInstance(int categoryId) {
        RaidersListFragment listFragment = new RaidersListFragment();
        listFragment.setCategoryId(categoryId);
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        listFragment.setArguments(args);
        return listFragment;
    }

    private void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected void refreshData() {
        // Reset before loading so getRequestParams asks for page 0 and the success handler
        // replaces the old rows instead of appending to them.
        pageIndex = 0;
        loadHeader();
        loadArticles();
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    protected View getRefreshTargetView() {
        return mRecyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_raiders_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        articleList = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white, R.dimen.dp30, 1));
        // Each row shows the title, the source, a formatted view count and an image requested at
        // the image view's current width and height.
        articleAdapter = new BaseQuickAdapter<ArticleEntity, BaseViewHolder>(R.layout.raiders_list_item, articleList) {
            @Override
            protected void convert(BaseViewHolder helper, ArticleEntity item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_source, item.getSource());
                helper.setText(R.id.tv_view_count, mContext.getString(R.string.view_count, item.getViewCount()));
                JiaSimpleDraweeView mSimpleDraweeView = helper.getView(R.id.iv_img);
                mSimpleDraweeView.setImageUrl(item.getImg(), mSimpleDraweeView.getWidth(), mSimpleDraweeView.getHeight());
            }
        };
        // The loading view stands in as the empty view until the first rows arrive.
        articleAdapter.setEmptyView(new JiaLoadingView(getContext()));
        // Load-more starts switched off; only its listener is registered here.
        articleAdapter.setEnableLoadMore(false);
        articleAdapter.setOnLoadMoreListener(this, mRecyclerView);
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position with no item is ignored. Otherwise the tap is tracked as a topic
                // click and the article's link is opened through the router.
                if (null != articleAdapter.getItem(position)) {
                    ArticleEntity td = articleAdapter.getItem(position);
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_type", "topic");
                    objectInfo.put("action_object_id", td.getId());
                    tracker.trackAction("strategy_list_click", objectInfo);
                    UrlRouter.navigate(getContext(), td.getLink());
                }
            }
        });
        // Keeps the header shown while the empty view is displayed, so the header and the loading
        // view can appear together.
        articleAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(articleAdapter);
        // Inflated against the RecyclerView for its layout params but not attached to it; the
        // adapter adds it as a header instead.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.raiders_list_header, mRecyclerView, false);
        headerView.setVisibility(View.GONE);
        articleAdapter.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        // The argument value wins over the field set by newInstance, which matters when the
        // fragment is recreated and only the arguments remain.
        if (null != getArguments() && getArguments().containsKey("category_id")) {
            categoryId = getArguments().getInt("category_id");
        }
        // The presenter must exist before the two loads below, since both go through it.
        presenter = new RaidersListPresenter(this);
        loadHeader();
        loadArticles();
    }

    private void loadHeader() {
        // A new callback is made for each header load. A failure leaves the header as it was.
        presenter.loadHeader(new CommonModel.Callback2<RaidersListHeaderEntity, Error>() {
            @Override
            public void onError(Error error) {
                onHeaderError(error);
            }

            @Override
            public void onSuccess(RaidersListHeaderEntity entity) {
                onHeaderLoaded(entity);
            }

            public void onHeaderLoaded(RaidersListHeaderEntity entity) {
                // The first success reveals the header, and later loads rebind it in place.
                headerView.setVisibility(View.VISIBLE);
                bindHeader(entity);
            }

            public void onHeaderError(Error error) {

            }
        });
    }

    private void bindHeader(RaidersListHeaderEntity entity) {
        // At most two specials are bound. With one entry the second image is left untouched, and
        // any further entries are ignored.
        if (null != entity.getSpecialList() && !entity.getSpecialList().isEmpty()) {
            JiaSimpleDraweeView mimg1 = (JiaSimpleDraweeView) headerView.findViewById(R.id.iv_special_1);
            mimg1.setOnClickListener(this);
            mimg1.setImageUrl(entity.getSpecialList().get(0).getImg(), mimg1.getWidth(), mimg1.getHeight());
            // Stored as the view's tag so onClick can recover the entity without another field.
            mimg1.setTag(entity.getSpecialList().get(0));
            if (entity.getSpecialList().size() > 1) {
                JiaSimpleDraweeView mimg2 = (JiaSimpleDraweeView) headerView.findViewById(R.id.iv_special_2);
                mimg2.setOnClickListener(this);
                mimg2.setImageUrl(entity.getSpecialList().get(1).getImg(),mimg2.getWidth(), mimg2.getHeight());
                mimg2.setTag(entity.getSpecialList().get(1));
            }
        }
        if (null != entity.getNote()) {
            TextView titleV = (TextView) headerView.findViewById(R.id.tv_note_title);
            titleV.setText(entity.getNote().getTitle());
            TextView discussV = (TextView) headerView.findViewById(R.id.tv_note_people_count);
            discussV.setText(getContext().getString(R.string.people_discuss, entity.getNote().getCommentCount()));
            TextViewUtils.ellipsizeByLines(titleV, 2);
            View mV = headerView.findViewById(R.id.layout_note);
            mV.setOnClickListener(this);
            mV.setTag(entity.getNote());
        }
        // Only the first video in the list is shown.
        if (null != entity.getVideoList() && !entity.getVideoList().isEmpty()) {
            VideoEntity mData = entity.getVideoList().get(0);
            JiaSimpleDraweeView imgV = (JiaSimpleDraweeView) headerView.findViewById(R.id.iv_video);
            imgV.setImageUrl(mData.getImg(), imgV.getWidth(), imgV.getHeight());
            TextView titleV = (TextView) headerView.findViewById(R.id.tv_video_title);
            titleV.setText(mData.getTitle());
            imgV.setOnClickListener(this);
            imgV.setTag(mData);
        }
    }

    private void loadArticles() {
        // Built lazily so initData, refreshData and load-more can all call loadArticles and share
        // one callback.
        if (null == articleCallback) {
            articleCallback = new CommonModel.Callback2<ArticleListEntity, Error>() {
                @Override
                public void onError(Error error) {
                    onLoadError(error);
                }

                @Override
                public void onSuccess(ArticleListEntity entity) {
                    onArticlesLoaded(entity);
                }

                public void onArticlesLoaded(ArticleListEntity entity) {
                    // Ends the pull-to-refresh spinner when this response answers a refresh.
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.refreshComplete();
                    }
                    // A non-empty page is appended, and a null or empty list is taken as the end
                    // of the data. Example: with pageIndex 0 and 10 rows returned, the list is
                    // cleared, the rows are added and pageIndex becomes 1, so the next load-more
                    // sends page_index 1.
                    if (null != entity.getArticleList() && !entity.getArticleList().isEmpty()) {
                        articleAdapter.loadMoreComplete();
                        // the first page replaces whatever was shown before
                        if (0 == pageIndex) {
                            articleList.clear();
                        }
                        articleAdapter.addData(entity.getArticleList());
                        pageIndex++;
                    } else {
                        // Marks load-more as finished and leaves pageIndex unchanged.
                        articleAdapter.loadMoreEnd();
                    }
                }

                // When a request fails, the refresh spinner is stopped and load-more is marked
                // as failed.
                public void onLoadError(Error error) {
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.refreshComplete();
                    }
                    // pageIndex is not advanced, so a retry requests the same page again.
                    articleAdapter.loadMoreFail();
                }
            };
        }
        presenter.loadArticles(articleCallback);
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public HashMap getRequestParams() {
        // Read by the presenter for each article request. page_size is fixed at 10, page_index is
        // the zero-based pageIndex and catid is the category.
        HashMap params = new HashMap();
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        params.put("catid", categoryId);
        return params;
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches the page named by the current pageIndex and appends it on success.
        loadArticles();
    }

    @Override
    public void onClick(View v) {
        // Each case checks that the tag has the expected type before casting. It then tracks a
        // strategy_banner_click with that object's type and id, and opens the note or video detail
        // screen or routes the special's link.
        switch (v.getId()) {
            case R.id.layout_note:
                if (null != v.getTag() && v.getTag() instanceof NoteEntity) {
                    NoteEntity mData = (NoteEntity) v.getTag();
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_type", "note");
                    objectInfo.put("action_object_id", mData.getId());
                    tracker.trackAction("strategy_banner_click", objectInfo);
                    // The detail screens take the id as a string, so the numeric id is converted
                    // here.
                    startActivity(PostDetailActivity.createIntent(getContext(), String.valueOf(mData.getId())));
                }
                break;
            case R.id.iv_video:
                if (null != v.getTag() && v.getTag() instanceof VideoEntity) {
                    VideoEntity mData = (VideoEntity) v.getTag();
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_type", "video");
                    objectInfo.put("action_object_id", mData.getId());
                    tracker.trackAction("strategy_banner_click", objectInfo);
                    startActivity(VideoDetailActivity.newIntent(getContext(), String.valueOf(mData.getId())));
                }
                break;
            case R.id.iv_special_1:
            case R.id.iv_special_2:
                if (null != v.getTag() && v.getTag() instanceof SpecialEntity) {
                    SpecialEntity mData = (SpecialEntity) v.getTag();
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_type", "topic");
                    objectInfo.put("action_object_id", mData.getId());
                    tracker.trackAction("strategy_banner_click", objectInfo);
                    UrlRouter.navigate(this.getContext(), mData.getLink());
                }
                break;
        }
    }
}
