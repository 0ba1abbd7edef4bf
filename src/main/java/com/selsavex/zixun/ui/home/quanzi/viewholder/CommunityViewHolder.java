/*
 * Shows a grid of community topic chips inside a list row. The constructor finds the nested
 * RecyclerView, adds four-column spacing of 14dp, and attaches a BaseQuickAdapter. The adapter
 * sizes each chip to a quarter of the usable screen width and shrinks long titles. Callers reach
 * the adapter through getAdapter() to supply the topic items.
 */
package com.selsavex.zixun.ui.home.quanzi.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.widget.recycler.ItemDecorationAlbumColumns;

public class CommunityViewHolder extends BaseViewHolder {

  private RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);

  private BaseQuickAdapter adapter;

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public BaseQuickAdapter getAdapter() {
    return adapter;
  }

  public CommunityViewHolder(View view) {
    super(view);

    recyclerView.addItemDecoration(new ItemDecorationAlbumColumns(DensityUtils.dpToPx(14.0F), 4));
    recyclerView.setHasFixedSize(true);
    // The adapter starts with null data, so the grid stays empty until items are set on it. Each
    // item is cast to TopicItemBean in convert.
    adapter = new BaseQuickAdapter(R.layout.list_row_community_topic_item_layout, null) {
      @Override protected void convert(BaseViewHolder helper, Object item) {
        bindTopicItem(helper, (CommunityItemBean.TopicItemBean) item);
      }

      protected void bindTopicItem(BaseViewHolder helper, CommunityItemBean.TopicItemBean item) {
        // Four columns share the screen width minus the horizontal margins
        int itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(70.0F)) / 4;
        TextView mRowName = helper.getView(R.id.row_name);
        // Worked example: on a 1080px-wide screen where dpToPx(70) gives 210, the width is (1080 -
        // 210) / 4 = 217px, with integer division dropping the remainder.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRowName.setLayoutParams(layoutParams);
        // A title of five or more characters is drawn at 8sp and one of four or fewer at 12sp, so
        // "ABCDE" gets 8sp and "ABCD" gets 12sp.
        mRowName.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitle().length() > 4 ? 8.0F : 12.0F);
        mRowName.setText(item.getTitle());
      }
    };
    recyclerView.setAdapter(adapter);
  }
}
