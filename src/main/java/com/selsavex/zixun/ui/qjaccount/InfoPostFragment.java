/*
 * Shows one user's articles as a paged, vertical list that loads more on scroll. onCreateView
 * builds the presenter, reads the user id from the arguments, wires the adapter and requests the
 * first page. Each request sends the current page index. A successful reply advances that index,
 * then replaces or appends rows in the shared articles list that backs the adapter. Each
 * successful reply also broadcasts the total record count on RxBus. An empty first page, a failed
 * status with no rows, or a null reply shows an empty view that links to the special topics
 * screen.
 */
package com.selsavex.zixun.ui.qjaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.article.ArticleEntity;
import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.article.ArticleDetailActivity;
import com.selsavex.zixun.ui.article.VideoDetailActivity;
import com.selsavex.zixun.ui.qjaccount.event.PostCountEvent;
import com.selsavex.zixun.ui.special.SpecialTopicsActivity;
import com.selsavex.zixun.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoPostFragment extends Fragment implements View.OnClickListener, AccountContract.AccountView {
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Index of the next page to request; it starts at 0 and rises only after a successful reply.
     */
    int pageIndex;
    String userId;
    private UserInfoPresenter presenter;
    BaseQuickAdapter adapter;
    /**
     * Backing list handed to the adapter, so changes here show after notifyDataSetChanged.
     */
    List<ArticleEntity> articles = new ArrayList<>();
    /**
     * One map is reused for every request and refilled by buildParams each time.
     */
    private HashMap<String, Object> requestParams;

    public static InfoPostFragment newInstance(String userId) {
        InfoPostFragment postFragment = new InfoPostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        postFragment.setArguments(bundle);
        return postFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new UserInfoPresenter(this);
        // Throws if the fragment was not built through newInstance, because getArguments is then
        // null.
        userId = getArguments().getString("user_id");
        rootView = inflater.inflate(R.layout.fragment_info_post, container, false);
        initRecyclerView(rootView);
        loadData();
        return rootView;
    }

    private void loadData() {
        // Called both for the first page and by the adapter's load-more listener, each time with
        // the current pageIndex.
        presenter.loadArticles(buildParams(), new CommonModel.Callback2<ArticleListEntity, Error>() {

            // pageIndex is not advanced on failure, so the next load-more asks for the same page
            // again.
            @Override
            public void onError(Error error) {
                hideProgress();
                adapter.loadMoreComplete();
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ArticleListEntity data) {
                handleArticles(data);
            }

            public void handleArticles(ArticleListEntity data) {
                hideProgress();
                adapter.loadMoreComplete();
                // A null reply shows the empty view but leaves any rows already listed in place.
                if (data == null) {
                    showEmptyView();
                    return;
                }
                // getTotalRecords is posted for every successful page, not only the first.
                if (data.getStatus().equals("success")) {
                    RxBus.getInstance().post(new PostCountEvent(data.getTotalRecords()));
                    List<ArticleEntity> articleList = data.getArticleList();

                    // Example: the first reply with 10 items sets pageIndex to 1 and replaces the
                    // list, so the next load-more sends page_index 1.
                    if (pageIndex == 0) {
                        pageIndex++;
                        if (articleList == null || articleList.isEmpty()) {
                            // Clearing before the empty view makes sure no rows from an earlier
                            // load stay visible.
                            articles.clear();
                            showEmptyView();
                            return;
                        }
                        articles.clear();
                        articles.addAll(articleList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The index advances even when this page is empty, so a later request asks
                        // for the page after it.
                        pageIndex++;
                        if (articleList == null || articleList.isEmpty()) {
                            // An empty later page ends paging, so the adapter stops asking for
                            // more.
                            adapter.loadMoreEnd();
                            return;
                        }
                        articles.addAll(articleList);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Also covers a reply whose status is not "success" when nothing has loaded yet.
                if (adapter.getData().size() == 0) {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * Overwrites the three keys on each call, so the map always matches the current pageIndex and
     * userId; page size is fixed at 10.
     */
    private HashMap buildParams() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        requestParams.put("page_index", pageIndex);
        requestParams.put("page_size", 10);
        requestParams.put("user_id", userId);
        return requestParams;
    }

    private void showEmptyView() {
        // The view is inflated without a parent and then handed to the adapter, which displays it
        // while there are no rows.
        View view = LayoutInflater.from(rootView.getContext()).inflate(R.layout.view_info_empty, null);
        TextView goListView = (TextView) view.findViewById(R.id.go_list);
        goListView.setText("装修攻略 >");
        goListView.setOnClickListener(this);
        adapter.setEmptyView(view);
    }

    private void initRecyclerView(View rootView) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(getAdapter());
    }

    /**
     * Creates the adapter once over the shared articles list. The load-more listener is set on
     * every call, so each call replaces the previous listener.
     */
    public BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BaseQuickAdapter(R.layout.item_info_artical,
                    articles) {
                @Override
                protected void convert(BaseViewHolder helper, Object item) {
                    convertArticle(helper, (ArticleEntity) item);
                }

                protected void convertArticle(BaseViewHolder holder, final ArticleEntity article) {
                    holder.setText(R.id.tv_title, article.getTitle());
                    holder.setText(R.id.tv_time, article.getFormatTime());
                    holder.setText(R.id.tv_count, "阅读" + FormatUtils.formatCount(article.getViewCount()));
                    JiaSimpleDraweeView image = (JiaSimpleDraweeView) holder.getView(R.id.img);
                    image.setImageUrl(article.getImg());
                    // Entity type 5 both shows the img_video marker and routes the click to
                    // VideoDetailActivity; any other type opens ArticleDetailActivity with the
                    // article's link.
                    final int entityType = article.getEntityType();
                    if (entityType == 5) {
                        holder.setVisible(R.id.img_video, true);
                    } else {
                        holder.setVisible(R.id.img_video, false);
                    }
                    holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entityType == 5) {
                                // The numeric id is turned into a string by concatenating it with
                                // an empty string.
                                startActivity(VideoDetailActivity.newIntent(InfoPostFragment.this.getContext(), article.getId() + ""));
                            } else {
                                startActivity(ArticleDetailActivity.newIntent(InfoPostFragment.this.getContext(), article.getId() + "", article.getLink()));
                            }
                        }
                    });
                }
            };
        }
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        });
        return adapter;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Only the empty view's go_list link is handled here; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_list:
                startActivity(SpecialTopicsActivity.createIntent(getContext()));
                break;
        }
    }
}
