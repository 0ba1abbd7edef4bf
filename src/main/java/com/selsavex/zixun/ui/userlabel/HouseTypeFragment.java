/*
 * Lists five house types in the image-over-name cells and inherits the three-column grid, padding
 * and row spacing from DecorationDetailFragment's initViews, whose updateHeader call reaches this
 * class's override. A tap selects the cell and posts a SelectEvent with code 2. The house type
 * travels in the subtitle rather than the title, and the activity reads it there to store the
 * house type and move on.
 */
package com.selsavex.zixun.ui.userlabel;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.SelectEvent;

import java.util.ArrayList;

public class HouseTypeFragment extends DecorationDetailFragment {

    public static HouseTypeFragment newInstance4() {
        return new HouseTypeFragment();
    }

    @Override
    public void updateHeader() {
        // Same header shape as the parent, but here the second dot, not the first, gets the
        // point_dfdfdf drawable.
        textView1.setText("选择您家户型");
        textView2.setText("寻找更合适您的装修方案");

        point1.setImageResource(R.drawable.point_eaeaea);
        point2.setImageResource(R.drawable.point_dfdfdf);
        point3.setImageResource(R.drawable.point_eaeaea);
    }

    @Override
    protected void initData() {
        // Five items fill one full row and a second row of two, so only positions 3 and 4 get the
        // inherited top gap.
        items = new ArrayList<>();
        items.add(new StageItem(getString(R.string.one_room), R.drawable.bg_one_room));
        items.add(new StageItem(getString(R.string.two_room), R.drawable.bg_two_room));
        items.add(new StageItem(getString(R.string.three_room), R.drawable.bg_three_room));
        items.add(new StageItem(getString(R.string.multi_room), R.drawable.bg_multi_room));
        items.add(new StageItem(getString(R.string.villa), R.drawable.bg_villa));

        recyclerView.setAdapter(createAdapter());
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter
                (R.layout.item_stage, items) {
            @Override
            protected void convert(BaseViewHolder holder, Object item) {
                bind(holder, (StageItem) item);
            }

            protected void bind(BaseViewHolder holder, final StageItem item) {
                final TextView name = holder.getView(R.id.stage_name);
                name.setText(item.title);

                final Drawable top = getResources().getDrawable(item.imageRes);
                final int dp78 = (int) getResources().getDimension(R.dimen.dp78);
                top.setBounds(0, 0, dp78, dp78);

                name.setCompoundDrawables(null, top, null, null);

                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                        }
                        selectedView = name;
                        selectedView.setSelected(true);

                        final String title = item.title;
                        if (!TextUtils.isEmpty(title)) {
                            // The activity's code-2 case reads getSubtitle, so a value set only as
                            // the title would be ignored there.
                            final SelectEvent event = new SelectEvent(2);
                            event.setSubtitle(title);

                            RxBus.getInstance().post(event);
                        }
                    }
                });
            }
        };
    }
}
