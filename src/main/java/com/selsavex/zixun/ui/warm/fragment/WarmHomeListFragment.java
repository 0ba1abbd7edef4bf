/*
 * Shows a list of video entries where the first entry is drawn as a large header panel and the
 * rest as rows of a vertical RecyclerView. The list is handed in through newInstance before the
 * fragment is shown. initViews then configures the RecyclerView bound to mRecyclerView, and
 * initData builds the adapter and the header from the stored list. Tapping the header or a row
 * opens the video detail screen for that entry's video id, and row taps also record an analytics
 * action first.
 */
package com.selsavex.zixun.ui.warm.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.warm.WHItemBean;
import com.selsavex.zixun.ui.article.VideoDetailActivity;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.List;

public class WarmHomeListFragment extends BaseFragment2 {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Set only through newInstance; if it stays null, initData returns early and no adapter is
     * attached.
     */
    private List<WHItemBean> items;

    /**
     * Returns a fragment holding the given list reference, which initData and createHeaderView
     * read later.
     */
    public static WarmHomeListFragment newInstance(List<WHItemBean> items) {
        WarmHomeListFragment fragment = new WarmHomeListFragment();
        fragment.setItems(items);
        return fragment;
    }

    private void setItems(List<WHItemBean> items) {
        this.items = items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_recyclerview;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        // 14dp side padding with clipToPadding turned off lets rows scroll through the padded area
        // instead of being clipped at its edge.
        mRecyclerView.setPadding(DensityUtils.dpToPx(14.0F), 0, DensityUtils.dpToPx(14.0F), 0);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white, R.dimen.dp30, 1));
    }

    @Override
    protected void initData() {
        // the first item is shown in the header, the rest in the list
        if (items == null) {
            return;
        }
        // Rows take every entry after the first: a list of 4 gives 3 rows, and a list of 1 gives
        // no rows, leaving only the header.
        List<WHItemBean> datas = new ArrayList<>();
        if (items.size() > 1) {
            datas.addAll(items.subList(1, items.size()));
        }
        BaseQuickAdapter<WHItemBean, BaseViewHolder> adapter = new BaseQuickAdapter<WHItemBean, BaseViewHolder>(R.layout.list_row_warm_home_item_layout, datas) {

            @Override
            protected void convert(BaseViewHolder helper, WHItemBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, WHItemBean item) {
                ((JiaSimpleDraweeView) helper.getView(R.id.row_image)).setImageUrl(item.getVideoCoverUrl());
                helper.setText(R.id.row_title, item.getVideoTitle());
                // The tag is the season, a space, then the number followed by 期; a season string
                // "S2" and number 5 give "S2 5期".
                helper.setText(R.id.row_tag, String.format("%s %s期", item.getSeasonString(), Integer.valueOf(item.getDisplayNumber())));
                // When the broadcast time is null or empty the time view is hidden, so a recycled
                // row does not show a time left over from an earlier entry.
                if (!TextUtils.isEmpty(item.getBroadcastTime())) {
                    helper.setVisible(R.id.row_time, true);
                    helper.setText(R.id.row_time, item.getBroadcastTime());
                } else {
                    helper.setVisible(R.id.row_time, false);
                }
            }
        };

        // All entries are passed in at once, so paging is switched off.
        adapter.setEnableLoadMore(false);
        // The header built from the first entry sits above the rows.
        adapter.addHeaderView(createHeaderView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only a WHItemBean at the clicked position goes on to tracking and navigation.
                if (baseQuickAdapter.getItem(i) != null && baseQuickAdapter.getItem(i) instanceof WHItemBean) {
                    WHItemBean wh = (WHItemBean) baseQuickAdapter.getItem(i);
                    ObjectInfo info = new ObjectInfo();
                    info.put("action_object_id", wh.getVideoId());
                    info.put("action_object_type", "video");
                    // Records the click with the video id and object type before the detail screen
                    // starts.
                    tracker.trackAction("rj_list_click", info);
                    startActivity(VideoDetailActivity.newIntent(getContext(), wh.getVideoId()));
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private View createHeaderView() {
        // Uses the first entry, which initData left out of the rows.
        final WHItemBean firstItem = items.get(0);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_warm_video_panel, mRecyclerView, false);
        JiaSimpleDraweeView coverImage = headerView.findViewById(R.id.cover_image);
        ((ViewGroup) coverImage.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(VideoDetailActivity.newIntent(getContext(), firstItem.getVideoId()));
            }
        });
        // Fills the panel from the first entry. Its second text is the broadcast time, a space,
        // then the season and number with no space between them: time "20:00", season "S2" and
        // number 5 give "20:00 S25期".
        coverImage.setImageUrl(firstItem.getVideoCoverUrl());
        ((TextView) headerView.findViewById(R.id.text_view1)).setText(firstItem.getVideoTitle());
        ((TextView) headerView.findViewById(R.id.text_view2)).setText(firstItem.getBroadcastTime() + " " + String.format("%s%s期", firstItem.getSeasonString(), firstItem.getDisplayNumber()));
        return headerView;
    }
}
