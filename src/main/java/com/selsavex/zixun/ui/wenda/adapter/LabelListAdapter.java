/*
 * Shows each string of the given list as the text of one row; the strings go into the view
 * unchanged, with no formatting or click handling.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.zixun.R;

import java.util.List;

public class LabelListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LabelListAdapter(List<String> list) {
        super(R.layout.list_label_item_layout, list);
    }

    protected void bindLabel(BaseViewHolder holder, String label) {
        holder.setText(R.id.text_view, label);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        bindLabel(baseViewHolder, s);
    }
}
