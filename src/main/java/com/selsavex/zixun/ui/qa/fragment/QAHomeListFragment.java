/*
 * Shows one tab of question-and-answer posts as a paged list with several row types. initViews
 * builds the list with a loading view as its placeholder. initData creates the presenter and asks
 * for page 0. The shared listCallback then either replaces the list (page 0) or appends to it, and
 * advances pageIndex after each non-empty page. On the tab whose type is 0, a first page also
 * calls loadRecommendUsers, whose success inserts a row of recommended users and then calls
 * loadBanner to insert a banner row, so three row types share one adapter.
 */
package com.selsavex.zixun.ui.qa.fragment;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserBean;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.model.qa.QABannerResult;
import com.selsavex.zixun.model.qa.QAItemBean;
import com.selsavex.zixun.model.qa.QAListResult;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.component.AttentionBtn;
import com.selsavex.zixun.ui.home.DarenCategotyActivity;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.qa.contract.QAListContract;
import com.selsavex.zixun.ui.qa.contract.QAListPresenter;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.QuestionSearchActivity;
import com.selsavex.zixun.util.TextViewUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as the list view handed to QAListPresenter and as the load-more listener; the first
 * load and every load-more go through loadList.
 */
public class QAHomeListFragment extends BaseFragment2<QAListPresenter> implements BaseQuickAdapter.RequestLoadMoreListener,
        QAListContract.QAListView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private QAListAdapter2 listAdapter;
    /**
     * The list the adapter was built on; page 0 results are written into it directly before the
     * adapter is told to redraw.
     */
    private List<QAItemBean> items;

    /**
     * Number of pages received so far, which is also the page_index of the next request. It rises
     * only when a page comes back with records, so a failed or empty response leaves the same page
     * to be asked for again.
     */
    private int pageIndex = 0;
    /**
     * Set through newInstance. Its type picks the category filter and decides whether the
     * recommended-user and banner rows are added.
     */
    private QAHomePageFragment.TabInfo tab;

    public QAHomeListFragment() {
    }

    /**
     * The pager calls this factory; the tab is passed by setter and held in a field, not in
     * fragment arguments.
     */
    public static QAHomeListFragment newInstance(QAHomePageFragment.TabInfo tab) {
        final QAHomeListFragment fragment = new QAHomeListFragment();
        fragment.setTab(tab);
        return fragment;
    }

    public void setTab(QAHomePageFragment.TabInfo tab) {
        this.tab = tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_recyclerview;
    }

    @Override
    protected void initViews() {
        items = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        listAdapter = new QAListAdapter2(items);

        // The loading view stands in as the empty view until the first page fills the list or fails.
        listAdapter.setEmptyView(new JiaLoadingView(getContext()));
        // Load-more stays off until the first page arrives, so the footer cannot ask for more
        // while page 0 is still pending.
        listAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only plain question rows open the detail screen; taps on the recommended-user
                // and banner rows are ignored here.
                if (listAdapter.getItem(position) != null && listAdapter.getItem(position).getItemType() == QAItemBean.TYPE_DEFAULT) {
                    QAHomeListFragment.this.startActivity(QADetailActivity.newIntent(getContext(), listAdapter.getItem(position).getId()));
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views report here only after convertQaItem registered them with
                // addOnClickListener.
                if (view.getId() == R.id.tv_more) {
                    QAHomeListFragment.this.startActivity(DarenCategotyActivity.newIntent(getContext()));
                } else if (view.getId() == R.id.row_key) {
                    if (adapter.getItem(position) != null && adapter.getItem(position) instanceof QAItemBean) {
                        final QAItemBean item = (QAItemBean) adapter.getItem(position);
                        // Searches by the first label, the same one shown as "#label" on the row;
                        // convertQaItem makes row_key clickable only when the label list is
                        // non-empty.
                        QAHomeListFragment.this.startActivity(QuestionSearchActivity.createSearchIntent(getContext(), item.getLabelList().get(0)));
                    }
                } else if ((view.getId() == R.id.row_portrait || view.getId() == R.id.row_name) && adapter.getItem(position) != null && adapter.getItem(position) instanceof QAItemBean) {
                    final QAItemBean item = (QAItemBean) adapter.getItem(position);
                    QAHomeListFragment.this.startActivity(InfoUserActivity.newIntent(getContext(), item.getUserId()));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadList, because every request goes through it.
        presenter = new QAListPresenter(this);
        loadList();
    }

    /**
     * Banner row built from the last banner response; it is reset to null when that response had
     * no records.
     */
    QAItemBean bannerItem;

    /**
     * Runs only after the recommended-users row has been added. Index 5 therefore counts that row;
     * with fewer than 5 rows in the adapter, the banner is added at the end.
     */
    private void loadBanner() {
        presenter.loadBanner(new CommonModel.Callback2<QABannerResult, Error>() {
            @Override
            public void onSuccess(QABannerResult result) {
                // Only a status of exactly "success" is handled. Any other status, or an error,
                // leaves the list without a banner.
                if (result.getStatus().equals("success")) {
                    bannerItem = new QAItemBean();
                    bannerItem.setType(QAItemBean.TYPE_BANNER);
                    if (result.getRecords() != null && result.getRecords().size() > 0) {
                        bannerItem.setBannerList(result.getRecords());
                        // Example: a first page of 10 records plus the pop row gives 11 rows, so
                        // the banner goes in at index 5, after four question rows and the pop row.
                        listAdapter.addData(Math.min(5, listAdapter.getData().size()), bannerItem);
                    } else {
                        bannerItem = null;
                    }
                }
            }

            @Override
            public void onError(Error error) {

            }
        });

    }

    @Override
    public HashMap getQaListParams() {
        final HashMap params = new HashMap();
        if (tab != null && tab.getType() > 0)
            params.put("category_id", tab.getType());
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        params.put("sort", "NEW_REPLY");
        return params;
    }

    /**
     * Created on the first loadList and reused for every later page and retry, so its checks of
     * pageIndex always read the current field.
     */
    private CommonModel.Callback2<QAListResult, Error> listCallback;

    private void loadList() {
        if (listCallback == null) {

            listCallback = new CommonModel.Callback2<QAListResult, Error>() {
                @Override
                public void onSuccess(QAListResult result) {
                    // An empty or missing record list ends load-more and leaves pageIndex
                    // unchanged.
                    if (result.getRecords() == null || result.getRecords().isEmpty()) {
                        listAdapter.loadMoreEnd();
                        return;
                    }
                    // Page 0 replaces whatever is in the list, so a retry after an error starts
                    // from an empty list.
                    if (pageIndex == 0) {
                        items.clear();
                        items.addAll(result.getRecords());
                        listAdapter.notifyDataSetChanged();
                        listAdapter.setEnableLoadMore(true);
                        // tab may be null here, as in getQaListParams.
                        if (tab != null && tab.getType() == 0) {
                            loadRecommendUsers();
                        }
                    } else {
                        // Later pages first finish the load-more footer and then append their
                        // records at the end.
                        listAdapter.loadMoreComplete();
                        listAdapter.addData(result.getRecords());
                    }
                    pageIndex++;
                }

                @Override
                public void onError(Error error) {
                    // Finishing the footer lets a later scroll ask for the same page again, since
                    // pageIndex did not advance.
                    if (listAdapter != null)
                        listAdapter.loadMoreComplete();
                    // A failed first page swaps the loading view for one that loads it again.
                    if (pageIndex == 0 && listAdapter != null) {
                        JiaNetWorkErrorView errorView = new JiaNetWorkErrorView(getContext());
                        errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                            @Override
                            public void refreshClick() {
                                listAdapter.setEmptyView(new JiaLoadingView(getContext()));
                                loadList();
                            }
                        });
                        listAdapter.setEmptyView(errorView);
                    }
                }
            };
        }
        presenter.loadQaList(listCallback);
    }

    /**
     * Called only after a first page. A non-empty response inserts one TYPE_POP row holding all
     * recommended users and then starts the banner request; an empty response or an error adds
     * neither row.
     */
    private void loadRecommendUsers() {
        presenter.loadRecommendUsers(new CommonModel.Callback2<RecmdUserEntity, Error>() {
            @Override
            public void onSuccess(RecmdUserEntity recmdUserEntity) {
                if (recmdUserEntity.getRecords() != null && !recmdUserEntity.getRecords().isEmpty()) {
                    final QAItemBean bean = new QAItemBean();
                    bean.setType(QAItemBean.TYPE_POP);
                    bean.setHotRepliers(recmdUserEntity.getRecords());
                    // Index 2 puts the row after the first two questions, and with fewer rows it
                    // goes at the end. Example: a first page of one record puts it at index 1.
                    listAdapter.addData(Math.min(2, listAdapter.getData().size()), bean);

                    loadBanner();
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Each request from the bottom of the list loads the page given by the current pageIndex.
        loadList();
    }

    /**
     * Registers one row layout for each QAItemBean type; convertQaItem fills a row according to
     * getItemType.
     */
    static class QAListAdapter2 extends BaseMultiItemQuickAdapter<QAItemBean, BaseViewHolder> {

        public QAListAdapter2(List data) {
            super(data);
            addItemType(QAItemBean.TYPE_DEFAULT, R.layout.list_row_qa_item_layout);
            addItemType(QAItemBean.TYPE_POP, R.layout.layout_qa_home_hot_replier_item);
            addItemType(QAItemBean.TYPE_BANNER, R.layout.layout_qa_home_banner_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, QAItemBean item) {
            convertQaItem(holder, item);
        }

        protected void convertQaItem(BaseViewHolder holder, final QAItemBean item) {
            if (item.getItemType() == QAItemBean.TYPE_DEFAULT) {
                final TextView view = holder.getView(R.id.row_title);
                view.setText(item.getTitle());
                // Question titles are cut to two lines.
                TextViewUtils.ellipsizeByLines(view, 2);
                final JiaSimpleDraweeView row_portrait = holder.getView(R.id.row_portrait);
                // Rows are recycled, so a row without an avatar keeps the click listener left by
                // an earlier binding; its image is cleared.
                if (!TextUtils.isEmpty(item.getAnswerUserAvatar())) {
                    holder.addOnClickListener(R.id.row_portrait);
                    row_portrait.setImageUrl(item.getAnswerUserAvatar());
                } else {
                    row_portrait.setImageURI((Uri) null);
                }
                holder.addOnClickListener(R.id.row_name);
                holder.setText(R.id.row_name, item.getAnswerUserName());
                holder.setText(R.id.row_subtitle, item.getUserTags());
                // The designer tag wins when both designerId and shopId are set; when neither is
                // set, the tag is hidden.
                if (item.getDesignerId() != null) {
                    holder.setVisible(R.id.row_tag, true);
                    holder.setText(R.id.row_tag, "设计师");
                } else if (item.getShopId() != null) {
                    holder.setVisible(R.id.row_tag, true);
                    holder.setText(R.id.row_tag, "装修公司");
                } else {
                    holder.setGone(R.id.row_tag, false);
                }
                final TextView row_des = holder.getView(R.id.row_des);
                if (!TextUtils.isEmpty(item.getAnswerContent())) {
                    row_des.setVisibility(View.VISIBLE);
                    row_des.setText(item.getAnswerContent());
                    // Answer text gets 2 lines when the row has no cover image and 4 lines when it
                    // has one.
                    TextViewUtils.ellipsizeByLines(row_des, TextUtils.isEmpty(item.getAnswerCover()) ? 2 : 4);
                } else {
                    row_des.setVisibility(View.GONE);
                }
                final JiaSimpleDraweeView row_image = holder.getView(R.id.row_image);
                if (!TextUtils.isEmpty(item.getAnswerCover())) {
                    row_image.setVisibility(View.VISIBLE);
                    row_image.setImageUrl(item.getAnswerCover());
                } else {
                    row_image.setVisibility(View.GONE);
                }
                // The separator R.id.view ends up following the browse count alone, because the
                // browse branch runs last. With 0 answers and 12 views the separator shows; with 0
                // views it is hidden whatever the answer count.
                if (item.getAnswerCount() > 0) {
                    holder.setVisible(R.id.row_count, true);
                    holder.setText(R.id.row_count, String.format("%d 回答", item.getAnswerCount()));
                } else {
                    holder.setGone(R.id.row_count, false);
                    holder.setGone(R.id.view, false);
                }
                if (item.getBrowseCount() > 0) {
                    holder.setVisible(R.id.row_browse, true);
                    holder.setText(R.id.row_browse, String.format("%d浏览", item.getBrowseCount()));
                    holder.setGone(R.id.view, true);
                } else {
                    holder.setGone(R.id.row_browse, false);
                    holder.setGone(R.id.view, false);
                }
                if (item.getLabelList() != null && !item.getLabelList().isEmpty()) {
                    holder.addOnClickListener(R.id.row_key);
                    holder.setVisible(R.id.row_key, true);
                    holder.setText(R.id.row_key, String.format("#%s", item.getLabelList().get(0)));
                } else {
                    holder.setVisible(R.id.row_key, false);
                }
            } else if (item.getItemType() == QAItemBean.TYPE_POP) {
                holder.addOnClickListener(R.id.tv_more);
                final RecyclerView recyclerView = holder.getView(R.id.recycler_view);
                // A new inner adapter is created on every bind, over the hot-replier list the row
                // carries.
                recyclerView.setAdapter(new BaseQuickAdapter<RecmdUserBean, BaseViewHolder>(R.layout.list_row_hot_replier_item_layout, item.getHotRepliers()) {
                    @Override
                    protected void convert(BaseViewHolder holder, RecmdUserBean recmdUserBean) {
                        convertHotReplier(holder, recmdUserBean);
                    }

                    protected void convertHotReplier(BaseViewHolder holder, RecmdUserBean item) {
                        holder.addOnClickListener(R.id.row_portrait);
                        holder.addOnClickListener(R.id.row_name);
                        holder.addOnClickListener(R.id.row_des);
                        holder.addOnClickListener(R.id.row_count);
                        holder.addOnClickListener(R.id.row_icon2);
                        ((JiaSimpleDraweeView) holder.getView(R.id.row_portrait)).setImageUrl(item.getPhotoUrl());
                        holder.setText(R.id.row_name, item.getAccountName());
                        // setGone shows a view when its flag is true, so row_icon1 is hidden only
                        // for type 2.
                        holder.setGone(R.id.row_icon1, item.getType() != 2);
                        // For types 8 and 5 a fixed tag string replaces the description: type 8
                        // gets the designer string and type 5 the decor-company string.
                        if (item.getType() == 8 || item.getType() == 5) {
                            holder.setGone(R.id.row_des, false);
                            holder.setGone(R.id.row_tag, true);
                            holder.setText(R.id.row_tag, item.getType() == 8 ? R.string.designer : R.string.decor_company);
                        } else {
                            holder.setGone(R.id.row_des, true);
                            holder.setGone(R.id.row_tag, false);
                            holder.setText(R.id.row_des, item.getDescription());
                        }
                        // Counts above 99 are shown as "99+": 150 answers gives "99+" and 42 gives
                        // "42". The best-answer count and its divider show only when the user also
                        // has answers.
                        if (item.getAnswerCount() > 0) {
                            holder.setGone(R.id.row_count1, true);
                            holder.setText(R.id.row_count1, Html.fromHtml(mContext.getString(R.string.already_reply_format,
                                    item.getAnswerCount() > 99 ? "99+" : String.valueOf(item.getAnswerCount()))));
                            if (item.getBestCount() > 0) {
                                holder.setGone(R.id.divider, true);
                                holder.setGone(R.id.row_count2, true);
                                holder.setText(R.id.row_count2, Html.fromHtml(mContext.getString(R.string.best_reply_format,
                                        item.getBestCount() > 99 ? "99+" : String.valueOf(item.getBestCount()))));
                            } else {
                                holder.setGone(R.id.divider, false);
                                holder.setGone(R.id.row_count2, false);
                            }
                        } else {
                            holder.setGone(R.id.divider, false);
                            holder.setGone(R.id.row_count1, false);
                            holder.setGone(R.id.row_count2, false);
                        }
                        final AttentionBtn row_btn = holder.getView(R.id.row_btn);
                        // The second argument is 1 when the user is already followed, else 0.
                        row_btn.setAttention(item.getUserId(), item.isHasAttention() ? 1 : 0);
                    }
                });
                // The previous touch listener is kept in the view tag under R.id.recycler_view.
                // Removing it before adding a new one keeps a recycled row from stacking
                // listeners, which would handle one tap several times.
                final Object oldTouchListener = recyclerView.getTag(R.id.recycler_view);
                if (oldTouchListener instanceof RecyclerView.OnItemTouchListener) {
                    recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldTouchListener);
                }
                final RecyclerView.OnItemTouchListener touchListener = new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
                    @Override
                    public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (view.getId() == R.id.row_icon2) {
                            // Removing a user shrinks the inner list. When it empties, outer
                            // position 2 is removed, which is the slot the pop row takes when the
                            // first page has at least two rows.
                            adapter.remove(position);
                            if (adapter.getItemCount() == 0) {
                                QAListAdapter2.this.remove(2);
                            }
                        } else if (adapter.getItem(position) != null && adapter.getItem(position) instanceof RecmdUserBean) {
                            final RecmdUserBean item = (RecmdUserBean) adapter.getItem(position);
                            // Any other child tap on a recommended user opens that user's profile.
                            QAListAdapter2.this.mContext.startActivity(InfoUserActivity.newIntent(mContext, item.getUserId()));
                        }
                    }
                };
                recyclerView.addOnItemTouchListener(touchListener);
                recyclerView.setTag(R.id.recycler_view, touchListener);
            } else if (item.getItemType() == QAItemBean.TYPE_BANNER) {
                ConvenientBanner banner = holder.getView(R.id.banner);
                banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                final List<BannerAdEntity.BannerBean> banners = item.getBannerList();
                // The caption starts with the first banner's title and is hidden when there are no
                // banners.
                if (banners != null && banners.size() > 0) {
                    holder.setText(R.id.prompt_text, banners.get(0).getTitle());
                    holder.setGone(R.id.prompt_text, true);
                } else {
                    holder.setGone(R.id.prompt_text, false);
                }
                banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new AnswerDetailFragment.BannerViewHolder();
                    }
                }, banners).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        final BannerAdEntity.BannerBean bean = banners.get(index);
                        UrlRouter.navigate(mContext, bean.getAddress());
                    }
                });
                // A single banner neither loops nor gets a page indicator; two or more loop and
                // show the indicator.
                if (banners.size() <= 1) {
                    banner.setCanLoop(false);
                } else {
                    banner.setPageIndicator(new int[]{R.drawable.gray_point, R.drawable.red_indicator});
                    banner.setCanLoop(true);
                }
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The caption follows the title of the selected page.
                        holder.setText(R.id.prompt_text, banners.get(position).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }
    }
}
