/*
 * Shows seven style tiles, lets the user pick up to two of them, and posts the chosen style names
 * on the RxBus when the submit button is pressed. initData fills items and installs the adapter
 * from createAdapter. Each tile's click handler keeps selectedViews and selectedStyleNames in step
 * and enables the submit button while at least one view is selected. updateHeader fills the
 * inherited header views and wires submit, and SpacingItemDecoration adds a top gap to each tile
 * after the first three.
 */
package com.selsavex.zixun.ui.userlabel;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.SelectEvent;

import java.util.ArrayList;

public class StyleSelectFragment extends DecorationDetailFragment {

    /**
     * Tiles currently marked selected, oldest first; the click handler trims this list from the
     * front so it never keeps more than two entries.
     */
    ArrayList<View> selectedViews;

    /**
     * Titles of the selected tiles in selection order; this is the list that submitLabels sends.
     */
    ArrayList<String> selectedStyleNames;

    /**
     * setHasOptionsMenu(true) lets the fragment take part in the host's options menu.
     */
    public static StyleSelectFragment newInstance5() {
        StyleSelectFragment fragment = new StyleSelectFragment();
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    @Override
    public void updateHeader() {
        textView1.setText("选择您喜欢的风格");
        textView2.setText("匹配装修效果图找寻装修灵感");
        point1.setImageResource(R.drawable.point_eaeaea);
        point2.setImageResource(R.drawable.point_eaeaea);
        // The third indicator gets a different drawable from the first two.
        point3.setImageResource(R.drawable.point_dfdfdf);
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler checks the name list rather than the button state, so pressing
                // submit with nothing chosen does nothing.
                if (selectedStyleNames != null && !selectedStyleNames.isEmpty()) {
                    submitLabels();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A capacity of 2 matches the two-selection cap, but both lists briefly hold a third entry
        // before the click handler trims them.
        selectedStyleNames = new ArrayList<>(2);
        selectedViews = new ArrayList<>(2);
        items = new ArrayList<>();
        items.add(new StageFragment.StageItem(getString(R.string.modern), R.drawable.bg_style_modern));
        items.add(new StageFragment.StageItem(getString(R.string.simple), R.drawable.bg_style_simple));
        items.add(new StageFragment.StageItem(getString(R.string.chinese), R.drawable.bg_style_chinese));
        items.add(new StageFragment.StageItem(getString(R.string.country), R.drawable.bg_style_country));
        items.add(new StageFragment.StageItem(getString(R.string.european), R.drawable.bg_style_european));
        items.add(new StageFragment.StageItem(getString(R.string.american), R.drawable.bg_style_american));
        items.add(new StageFragment.StageItem(getString(R.string.mix), R.drawable.bg_style_mix));
        recyclerView.setAdapter(createAdapter());
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter(R.layout.item_stage, items) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bind(helper, (StageFragment.StageItem) item);
            }

            protected void bind(BaseViewHolder helper, StageFragment.StageItem item) {
                final TextView nameView = helper.getView(R.id.stage_name);
                final String name = item.title;
                nameView.setText(name);
                // The drawable is sized by hand to a dp68 square because setCompoundDrawables uses
                // the drawable's own bounds, and without setBounds it would not be drawn.
                Drawable drawable = getResources().getDrawable(item.imageRes);
                int size = (int) getResources().getDimension(R.dimen.dp68);
                drawable.setBounds(0, 0, size, size);
                nameView.setCompoundDrawables(null, drawable, null, null);
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tile not yet in selectedViews is selected and appended, and its name
                        // is added only if absent. Tapping it again deselects it and removes both
                        // the view and the name.
                        if (selectedViews.indexOf(nameView) == -1) {
                            selectedView = nameView;
                            selectedView.setSelected(true);
                            selectedViews.add(selectedView);
                            if (selectedStyleNames.indexOf(name) == -1) {
                                selectedStyleNames.add(name);
                            }
                        } else {
                            nameView.setSelected(false);
                            selectedViews.remove(nameView);
                            if (selectedStyleNames.indexOf(name) != -1) {
                                selectedStyleNames.remove(name);
                            }
                        }

                        // At most two styles stay selected; the oldest choice is dropped
                        if (selectedViews.size() > 2) {
                            // Trace: tapping A, B, then C gives views [A, B, C]; size 3 removes A
                            // and clears its selected state, leaving [B, C].
                            View last = selectedViews.remove(0);
                            if (last != null) {
                                last.setSelected(false);
                            }
                        }

                        // The name list is trimmed separately by the same front removal, so the A,
                        // B, C taps also leave [B, C].
                        if (selectedStyleNames.size() > 2) {
                            selectedStyleNames.remove(0);
                        }

                        // The button follows the view list: it is enabled for one or two
                        // selections and disabled once the last tile is deselected.
                        if (selectedViews.size() > 0) {
                            submitBtn.setEnabled(true);
                        } else {
                            submitBtn.setEnabled(false);
                        }

                    }
                });
            }
        };
    }

    /**
     * The event carries selectedStyleNames exactly as the click handler built it, in selection
     * order.
     */
    void submitLabels() {
        SelectEvent event = new SelectEvent(1);
        event.setItems(selectedStyleNames);
        RxBus.getInstance().post(event);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration();
    }

    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0 to 2 get no offset; every child at position 3 or later, such as 3 or 6,
            // gets a dp12 top gap.
            int position = parent.getChildPosition(view);
            if (position >= 3) {
                outRect.top = (int) getResources().getDimension(R.dimen.dp12);
            }
        }
    }
}
