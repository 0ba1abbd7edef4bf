/*
 * Base fragment for a channel's information list with an optional header that holds an
 * auto-scrolling banner pager and a row of icons. onCreate creates the item list, initViews
 * creates and attaches the list adapter, and initData hands the list to that adapter, so initData
 * relies on both having run. bindBanner adds the header and a matching placeholder item the first
 * time it runs, then fills or hides the banner and icon sections from the entity. Rows reported
 * through onItemChanged are redrawn when the fragment resumes.
 */
package com.selsavex.zixun.ui.home.parent;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.common.viewpager.CycleCirclePageIndicator;
import com.selsavex.common.viewpager.JiaAutoViewPager;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ChannelEntity;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.InformationEntity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.home.information.BannerIconAdapter;
import com.selsavex.zixun.ui.home.information.BannerPagerAdapter;
import com.selsavex.zixun.ui.home.information.InformationListAdapter;
import com.selsavex.zixun.ui.home.information.PositionListener;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.widget.recycler.RecyclerItemClickListener;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class InformationListFragment<P extends BasePresenter> extends PullRefreshRecyclerViewFragment<P> implements PositionListener {

    protected List<InformationEntity> items;
    protected InformationListAdapter adapter;
    protected JiaAutoViewPager bannerPager;
    protected CycleCirclePageIndicator bannerIndicator;
    protected BannerPagerAdapter bannerAdapter;
    protected RecyclerView iconRecyclerView;
    protected int initialState = 0;
    /**
     * -1 means no pending change. The value is otherwise refreshed in onResume().
     */
    protected int changedPosition = -1;
    protected InformationEntity headerEntity, placeholderEntity;
    /**
     * 0 until bindBanner first adds the header, then 1 from then on.
     */
    protected int headerState = 0;
    protected ChannelEntity channel;

    public void setChannel(ChannelEntity channel) {
        this.channel = channel;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        items = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (changedPosition != -1 && adapter != null) {
            // Redraws the row last reported through onItemChanged, if there is one and the adapter
            // exists.
            adapter.notifyItemChanged(changedPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reminderRunnable != null && mReminderText != null) {
            mReminderText.removeCallbacks(reminderRunnable);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new InformationListAdapter(getActivity());
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setData(items);
        placeholderEntity = new InformationEntity();
        placeholderEntity.setImgStyle(-1);
    }

    protected View createHeaderView() {
        // Inflated against mRecyclerView without attaching, so the header gets that parent's
        // layout params and is added later through addHeaderView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, mRecyclerView, false);
        bannerPager = (JiaAutoViewPager) view.findViewById(R.id.banner);
        bannerPager.setInterval(3000);
        bannerPager.setStopScrollWhenTouch(true);
        bannerPager.setScrollDurationFactor(4);
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        // The banner is sized to the full screen width at a 5:2 ratio, e.g. 1080 px wide gives
        // 1080 * 2 / 5 = 432 px tall.
        params.height = getResources().getDisplayMetrics().widthPixels * 2 / 5;
        bannerPager.setLayoutParams(params);
        bannerAdapter = new BannerPagerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator = (CycleCirclePageIndicator) view.findViewById(R.id.banner_indicator);
        bannerIndicator.setViewPager(bannerPager);

        iconRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view1);
        iconRecyclerView.setHasFixedSize(true);
        iconRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The icon row's adapter is set only by setIconList, so this cast holds once icons
                // have been bound.
                BannerAdEntity.BannerBean bean = ((BannerIconAdapter) iconRecyclerView.getAdapter()).getItem(position);
                if (bean != null) {
                    // Opens the entry's address through the app router, then records an
                    // "icon_click_tj" action carrying the ad id; the host activity must be a
                    // BaseActivity for the tracker cast.
                    UrlRouter.navigate(getContext(), bean.getAddress());
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", bean.getAdId());
                    ((BaseActivity) getActivity()).getTracker().trackAction("icon_click_tj", objectInfo);
                }
            }
        }));
        // Hook for subclasses to work on the header before it is returned.
        onHeaderCreated(view);
        return view;
    }

    protected void bindBanner(BannerAdEntity entity) {
        // The header view and its list placeholder are added only once
        if (headerState != 1) {
            adapter.addHeaderView(createHeaderView());
            // A placeholder entity with id "13001" is put at index 0 to stand for the header in
            // items, and the scroll listener is told that counting starts at 1.
            headerEntity = new InformationEntity();
            headerEntity.setId("13001");
            items.add(0, headerEntity);
            headerState = 1;
            scrollListener.setStartCount(1);
        }
        // A null or empty list hides the whole banner section through the pager's parent; a later
        // non-empty list shows it again in setBannerList.
        if (entity.getBannerList() != null && !entity.getBannerList().isEmpty()) {
            setBannerList(entity.getBannerList());
        } else {
            ((ViewGroup) bannerPager.getParent()).setVisibility(View.GONE);
        }
        if (entity.getIconList() != null && !entity.getIconList().isEmpty()) {
            setIconList(entity.getIconList());
        } else {
            ((ViewGroup) iconRecyclerView.getParent()).setVisibility(View.GONE);
        }
        adapter.notifyItemChanged(0);
    }

    protected void setBannerList(List<BannerAdEntity.BannerBean> beans) {
        ((ViewGroup) bannerPager.getParent()).setVisibility(View.VISIBLE);
        // Keeps every banner page alive offscreen, e.g. 5 banners give a limit of 5.
        bannerPager.setOffscreenPageLimit(beans.size());
        bannerAdapter.setBanners(beans);

        // With one banner there is nothing to cycle, so the indicator is hidden and auto-scroll
        // stopped; two or more start it.
        if (beans.size() > 1) {
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerPager.startAutoScroll();
        } else {
            bannerIndicator.setVisibility(View.GONE);
            bannerPager.stopAutoScroll();
        }
    }

    protected void onHeaderCreated(View view) {
    }

    protected void setIconList(List<BannerAdEntity.BannerBean> beans) {
        ((ViewGroup) iconRecyclerView.getParent()).setVisibility(View.VISIBLE);
        // A new BannerIconAdapter replaces the previous one on each call, so icon widths are
        // recomputed from the new list size.
        iconRecyclerView.setAdapter(new BannerIconAdapter(getContext(), beans));
    }

    @Override
    public void onItemChanged(int position) {
        // Only records the position; the redraw happens in onResume.
        changedPosition = position;
    }
}
