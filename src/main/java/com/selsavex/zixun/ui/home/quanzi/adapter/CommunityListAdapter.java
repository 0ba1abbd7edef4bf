/*
 * Binds each community row: title, icon, up to three preview images, a participant count, a nested
 * list of topics, and click handling. The nested list comes from the holder and is refilled on
 * every bind. Tapping a topic opens that topic's tab screen. Tapping anywhere else on the row
 * opens the community detail screen, while the row button is reported through the adapter's
 * child-click listener.
 */
package com.selsavex.zixun.ui.home.quanzi.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.ui.community.CommunityDetailActivity;
import com.selsavex.zixun.ui.community.CommunityTabsActivity;
import com.selsavex.zixun.ui.home.quanzi.viewholder.CommunityViewHolder;

import java.util.List;

public class CommunityListAdapter extends BaseQuickAdapter<CommunityItemBean, CommunityViewHolder> {

    public CommunityListAdapter(List data) {
        super(R.layout.list_row_quanzi_index_item_layout, data);
    }

    @Override
    protected void convert(CommunityViewHolder holder, final CommunityItemBean community) {
        bindCommunity(holder, community);
    }

    protected void bindCommunity(CommunityViewHolder holder, final CommunityItemBean community) {
        holder.setText(R.id.row_title, community.getTitle());
        ((JiaSimpleDraweeView) (holder.getView(R.id.row_image))).setImageUrl(community.getIconUrl());
        ViewGroup imgContainer = holder.getView(R.id.container);
        //绑定内容区图片
        if (community.getImageList() == null || community.getImageList().isEmpty()) {
            imgContainer.getChildAt(0).setVisibility(View.INVISIBLE);
            imgContainer.getChildAt(1).setVisibility(View.INVISIBLE);
            imgContainer.getChildAt(2).setVisibility(View.INVISIBLE);
        } else {
            // Images fill the slots from the right: image i goes into child 2 - i. With two
            // images, child 2 shows image 0, child 1 shows image 1, and child 0 is hidden.
            for (int i = 0; i < 3; i++) {
                if (i < community.getImageList().size()) {
                    imgContainer.getChildAt(2 - i).setVisibility(View.VISIBLE);
                    ((JiaSimpleDraweeView) imgContainer.getChildAt(2 - i)).setImageUrl(community.getImageList().get(i).getUrl());
                } else {
                    imgContainer.getChildAt(2 - i).setVisibility(View.INVISIBLE);
                }
            }
        }
        // The count text and arrow appear only when the count string is not exactly "0"; both are
        // hidden together otherwise.
        if (!community.getCountStr().equals("0")) {
            holder.setVisible(R.id.view_count, true);
            holder.setVisible(R.id.row_arrow, true);
            holder.setText(R.id.view_count, String.format("%s人参与讨论", community.getCountStr()));
        } else {
            holder.setVisible(R.id.view_count, false);
            holder.setVisible(R.id.row_arrow, false);
        }
        if (community.getTopicList() == null || community.getTopicList().isEmpty()) {
            holder.getRecyclerView().setVisibility(View.GONE);
        } else {
            holder.getRecyclerView().setVisibility(View.VISIBLE);
            // The listener and data are set again on every bind, because the holder's nested
            // adapter is reused across communities.
            holder.getAdapter().setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CommunityItemBean.TopicItemBean topic = (CommunityItemBean.TopicItemBean) adapter.getItem(position);
                    Intent intent = CommunityTabsActivity.newIntent(mContext, topic.getId());
                    mContext.startActivity(intent);
                }
            });
            holder.getAdapter().setNewData(community.getTopicList());
        }

        holder.addOnClickListener(R.id.row_btn);
        // The whole row's click opens the community detail screen, using the community captured
        // for this bind.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = CommunityDetailActivity.newIntent(mContext, community.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
