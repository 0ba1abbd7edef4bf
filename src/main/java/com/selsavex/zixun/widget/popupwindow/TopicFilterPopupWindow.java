/*
 * Popup of filter groups, one group view per entry passed to bindView, plus reset and confirm
 * buttons. Which items are chosen lives in the item entities' selected flag, so confirm walks the
 * group list rather than the views to count and collect them, and sends both with the order index
 * from setOrderBy. Reset and refresh only forward to each group view, and setSelectFilterLabels
 * marks entities and then refreshes the views to match.
 */
package com.selsavex.zixun.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.topic.TopicFilterGroupEntity;
import com.selsavex.zixun.model.topic.TopicFilterItemEntity;
import com.selsavex.zixun.ui.topic.TopicFilterAdapter;
import com.selsavex.zixun.ui.topic.TopicFilterGroupView;

import java.util.ArrayList;
import java.util.List;

public class TopicFilterPopupWindow extends CustomPopupWindow implements TopicFilterAdapter.OnFilterClickListener {
    private OnFilterConfirmClickListener mOnFilterConfirmClickListener;
    private LinearLayout mLayoutFilterParent;
    private List<TopicFilterGroupEntity> mGroupList;
    /**
     * 0 unless setOrderBy saw time_desc; passed unchanged to the confirm listener.
     */
    private int mSelectedIndex;

    public TopicFilterPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected boolean isCanClickAutoDismiss() {
        return false;
    }

    @Override
    protected void initView(View contentView) {
        mLayoutFilterParent = (LinearLayout) contentView.findViewById(R.id.layout_filter_parent);
        // A tap on this view closes the window without telling the listener.
        contentView.findViewById(R.id.menu_pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFilterConfirmClickListener != null) {
                    // Count and list are read from the entities at tap time, not cached.
                    mOnFilterConfirmClickListener.onFilterConfirmClick(getSelectedCount(), getSelectedLabelList(), mSelectedIndex);
                }
                dismiss();
            }
        });
    }

    private void reset() {
        // Each child is a TopicFilterGroupView because bindView adds nothing else; the cast
        // depends on that.
        if (mLayoutFilterParent.getChildCount() > 0) {
            for (int i = 0; i < mLayoutFilterParent.getChildCount(); i++) {
                ((TopicFilterGroupView)mLayoutFilterParent.getChildAt(i)).clearSelection();
            }
        }
    }

    private void refresh() {
        if (mLayoutFilterParent.getChildCount() > 0) {
            for (int i = 0; i < mLayoutFilterParent.getChildCount(); i++) {
                ((TopicFilterGroupView)mLayoutFilterParent.getChildAt(i)).refresh();
            }
        }
    }

    public void bindView(List<TopicFilterGroupEntity> groupList) {
        // Null input keeps the previous groups and views.
        if (groupList == null) {
            return;
        }
        mGroupList = groupList;
        // Old group views are removed, so calling bindView again replaces rather than appends.
        mLayoutFilterParent.removeAllViews();
        for (TopicFilterGroupEntity entity : groupList) {
            TopicFilterGroupView v = new TopicFilterGroupView(mContext);
            v.setOnFilterClickListener(this);
            v.setData(entity);
            mLayoutFilterParent.addView(v);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.popupwindow_topic_filter;
    }

    @Override
    public void onFilterClick() {
    }

    /**
     * Gives the same number as the size of getSelectedLabelList: for example, groups [selected,
     * not] and [selected] give 2. Groups with a null or empty item list are skipped.
     */
    private int getSelectedCount() {
        int size = 0;
        if (mGroupList == null || mGroupList.size() <= 0) {
            return size;
        }
        for (TopicFilterGroupEntity groupEntity : mGroupList) {
            if (groupEntity.getItemList() == null || groupEntity.getItemList().size() <= 0) {
                continue;
            }
            for (TopicFilterItemEntity itemEntity : groupEntity.getItemList()) {
                if (itemEntity.isSelected()) {
                    size++;
                }
            }
        }
        return size;
    }

    private List<TopicFilterItemEntity> getSelectedLabelList() {
        List<TopicFilterItemEntity> labelList = new ArrayList<>();
        if (mGroupList == null || mGroupList.size() <= 0) {
            return labelList;
        }
        for (TopicFilterGroupEntity groupEntity : mGroupList) {
            if (groupEntity.getItemList() == null || groupEntity.getItemList().size() <= 0) {
                continue;
            }
            for (TopicFilterItemEntity itemEntity : groupEntity.getItemList()) {
                if (itemEntity.isSelected()) {
                    labelList.add(itemEntity);
                }
            }
        }
        return labelList;
    }

    public void setOrderBy(String orderBy) {
        // hot and any unknown value both give 0, and time_desc gives 1; for example, null gives 0.
        if ("hot".equals(orderBy)) {
            mSelectedIndex = 0;
        } else if ("time_desc".equals(orderBy)) {
            mSelectedIndex = 1;
        } else {
            mSelectedIndex = 0;
        }
    }

    public void setOnFilterConfirmClickListener(OnFilterConfirmClickListener listener) {
        this.mOnFilterConfirmClickListener = listener;
    }

    public interface OnFilterConfirmClickListener {
        void onFilterConfirmClick(int count, List<TopicFilterItemEntity> selectedLabelList, int index);
    }

    /**
     * Needs bindView to have run and a non-null list. Each label is found with contains and
     * indexOf, so item equality decides the match, and only the first group holding it is marked.
     * Labels not found are ignored, and items already selected stay selected.
     */
    public void setSelectFilterLabels(List<TopicFilterItemEntity> selectFilterLabels) {
        for (TopicFilterItemEntity filterEntity : selectFilterLabels) {
            for (TopicFilterGroupEntity groupEntity : mGroupList) {
                if (groupEntity.getItemList().contains(filterEntity)) {
                    int index = groupEntity.getItemList().indexOf(filterEntity);
                    groupEntity.getItemList().get(index).setSelected(true);
                    break;
                }
            }
        }
        // Group views redraw from the flags just set.
        refresh();
    }
}
