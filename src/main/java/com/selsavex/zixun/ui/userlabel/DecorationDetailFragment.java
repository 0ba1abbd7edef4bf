/*
 * Shows a three-column grid of six detailed decoration stages, each an image above its name, and
 * reuses StageFragment's layout, bound fields, items list and selection state. initViews sets the
 * header and the grid, and initData fills items and then attaches the adapter. A tap marks the
 * tapped name as selected and posts a code-0 SelectEvent carrying the stage name on RxBus. That is
 * the same code the first screen uses, so the activity handles it as a stage choice.
 */
package com.selsavex.zixun.ui.userlabel;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.SelectEvent;

import java.util.ArrayList;

public class DecorationDetailFragment extends StageFragment {

    public static DecorationDetailFragment newInstance3() {
        return new DecorationDetailFragment();
    }

    @Override
    protected void initViews() {
        // super.initViews is not called, so the parent's vertical LinearLayoutManager and
        // LinearItemDecoration are never set; updateHeader is a virtual call, so a subclass's
        // override runs here.
        updateHeader();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setPadding((int) getResources().getDimension(R.dimen.dp39), 0, (int) getResources().getDimension(R.dimen.dp11), 0);

        recyclerView.addItemDecoration(createItemDecoration());
    }

    /**
     * Sets both header lines and gives the first of the three dots a different drawable from the
     * other two.
     */
    public void updateHeader() {
        textView1.setText("选择装修阶段");
        textView2.setText("为您精准推荐装修攻略");

        point1.setImageResource(R.drawable.point_dfdfdf);
        point2.setImageResource(R.drawable.point_eaeaea);
        point3.setImageResource(R.drawable.point_eaeaea);
    }

    @Override
    protected void initData() {
        // A fresh list is built on each call, and it must be filled before createAdapter passes it
        // to the adapter.
        items = new ArrayList<>();
        items.add(new StageItem(getString(R.string.chaigai), R.drawable.chaigai_drawable));
        items.add(new StageItem(getString(R.string.shuidian), R.drawable.shuidian_drawable));
        items.add(new StageItem(getString(R.string.nimu), R.drawable.nimu_drawable));
        items.add(new StageItem(getString(R.string.youqi), R.drawable.youqi_drawable));
        items.add(new StageItem(getString(R.string.jungong), R.drawable.jungong_drawable));
        items.add(new StageItem(getString(R.string.ruanzhuang), R.drawable.ruanzhuang_drawable));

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

                // setCompoundDrawables draws nothing useful without bounds, so the drawable is
                // first sized to a dp78 square.
                final Drawable top = getResources().getDrawable(item.imageRes);
                final int dp78 = (int) getResources().getDimension(R.dimen.dp78);
                top.setBounds(0, 0, dp78, dp78);

                name.setCompoundDrawables(null, top, null, null);

                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedView is shared by the whole fragment, so at most one name is
                        // selected: the previous one is cleared before the new one is set.
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                        }
                        selectedView = name;
                        selectedView.setSelected(true);

                        final String title = item.title;
                        // A null or empty title posts nothing, and the selection still moves.
                        if (!TextUtils.isEmpty(title)) {
                            final SelectEvent event = new SelectEvent(0);
                            event.setTitle(title);

                            RxBus.getInstance().post(event);
                        }
                    }
                });
            }
        };
    }

    // Adds top spacing to every item below the first grid row
    class TopSpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With three columns, positions 0 to 2 form the first row and get no offset; with six
            // items, positions 3, 4 and 5 each get a dp15 top gap.
            if (parent.getChildPosition(view) >= 3) {
                outRect.top = (int) getResources().getDimension(R.dimen.dp15);
            }
        }
    }

    /**
     * Called from initViews, so subclasses that inherit initViews get the same row spacing.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new TopSpaceItemDecoration();
    }
}
