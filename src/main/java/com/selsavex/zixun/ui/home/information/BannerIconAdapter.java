/*
 * Adapts a list of banner icon entries into RecyclerView rows, each showing an image loaded from
 * the entry's URL and its title. RecyclerView calls onCreateViewHolder and onBindViewHolder, which
 * forward to the typed inflateViewHolder and bindViewHolder. The data list comes from the
 * constructor and is read by position when binding.
 */
package com.selsavex.zixun.ui.home.information;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.ui.base.adapter.BaseListAdapter;

import java.util.List;

public class BannerIconAdapter extends BaseListAdapter<BannerAdEntity.BannerBean, RecyclerView.ViewHolder> {

    /**
     * Width in pixels per icon, fixed at construction from the screen width and the list size.
     */
    private final int itemWidth;

    public BannerIconAdapter(Context context, List<BannerAdEntity.BannerBean> beans) {
        super(context);
        this.data = beans;
        // Each icon gets an equal share of the screen width, e.g. 1080 px across 4 icons gives 270
        // px each. An empty list gives the whole width.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / Math.max(1, beans.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only IconViewHolder rows.
        bindViewHolder((IconViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public IconViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(inflater.inflate(R.layout.grid_row_icon_item_layout, parent, false));
    }

    public void bindViewHolder(IconViewHolder holder, int position) {
        if (holder != null) {
            // position must lie within data, which is indexed directly.
            BannerAdEntity.BannerBean bean = data.get(position);
            holder.iconView.setImageUrl(bean.getImageUrl());
            holder.titleView.setText(bean.getTitle());
        }
    }

    /**
     * Caches the title and icon views of one row so binding does not search the layout again.
     */
    static class IconViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        JiaSimpleDraweeView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.row_name);
            iconView = (JiaSimpleDraweeView) itemView.findViewById(R.id.row_icon);
        }
    }

}
