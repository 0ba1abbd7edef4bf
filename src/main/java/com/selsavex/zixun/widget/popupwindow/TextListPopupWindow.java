/*
 * Popup listing stage names as a column of text views, the chosen one in red and the rest in dark
 * grey. Callers set the data and optionally the selection, then call build. A tap reports the
 * entry, makes it the selection, rebuilds the rows so the highlight moves, and closes the window.
 */
package com.selsavex.zixun.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.raiders.RaidersStageEntity;
import com.selsavex.zixun.widget.textview.CustomTextView;

import java.util.List;

public class TextListPopupWindow extends CustomPopupWindow {

    private LinearLayout mLayoutParent;
    private List<RaidersStageEntity> mDataSource;
    private OnTextListPopupWindowItemClickListener mOnTextListPopupWindowItemClickListener;
    /**
     * Entry drawn highlighted; rows are matched to it by id, not by object.
     */
    private RaidersStageEntity mSelectData;

    public TextListPopupWindow(Context context, OnTextListPopupWindowItemClickListener listener) {
        super(context);
        mOnTextListPopupWindowItemClickListener = listener;
    }

    public void setDataSource(List<RaidersStageEntity> data) {
        mDataSource = data;
    }

    @Override
    protected void initView(View contentView) {
        mLayoutParent = (LinearLayout) contentView.findViewById(R.id.layout_item_parent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.popupwindow_text_list;
    }

    public void build() {
        // Null or empty data returns early, leaving any rows from an earlier build in place.
        if (mDataSource == null || mDataSource.size() <= 0) {
            return;
        }
        // Cleared first because build runs again after each tap and would otherwise append a
        // second copy of every row.
        mLayoutParent.removeAllViews();
        for (RaidersStageEntity text : mDataSource) {
            CustomTextView textView = new CustomTextView(mContext);
            textView.setData(text.getName());
            if (mSelectData != null && mSelectData.getId() == text.getId()) {
                textView.setTextColor(mContext.getResources().getColor(R.color.color_ee2d1b));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTextListPopupWindowItemClickListener != null) {
                        mOnTextListPopupWindowItemClickListener.onTextListPopupWindowItemClick(text);
                    }
                    mSelectData = text;
                    // Rebuilding before dismiss means the tapped row is already red the next time
                    // the window opens.
                    build();
                    dismiss();
                }
            });
            mLayoutParent.addView(textView);
        }
    }

    public void setSelectData(RaidersStageEntity selectData) {
        mSelectData = selectData;
    }

    public interface OnTextListPopupWindowItemClickListener {
        void onTextListPopupWindowItemClick(RaidersStageEntity text);
    }
}
