/*
 * Binds each answer entity into one answer row: author name, time, HTML-rendered content, browse
 * and support counts, avatar, and a level badge for authors with a positive level. The badge comes
 * from a typed array of icons loaded once in the constructor. setHighlightPosition marks one row
 * whose space view is shown; it counts data rows from 1, excluding headers, and 0 leaves the
 * feature off. Clicks on the row container reach the adapter's item child click listener.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.AnswerEntity;

import java.util.List;

public class AnswerListAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {
    private final TypedArray levelIcons;
    private int highlightPosition;

    public AnswerListAdapter(Context context, List<AnswerEntity> list) {
        super(R.layout.list_answer_item_layout, list);
        levelIcons = context.getResources().obtainTypedArray(R.array.replier_level_icons);
    }

    protected void bindAnswer(BaseViewHolder holder, AnswerEntity entity) {
        holder.setText(R.id.row_name, entity.getUser().getAccountName())
                .setText(R.id.publish_time, entity.getFormatTime())
                .setText(R.id.row_des, Html.fromHtml(entity.getContent()))
                .setText(R.id.browse_count,
                        mContext.getString(R.string.browse_format, entity.getBrowseCount()))
                .setText(R.id.vote_count,
                mContext.getString(R.string.support_format, entity.getSupportCount()))
                .setVisible(R.id.row_icon1, entity.getUser().getLevel() > 0);

        // Level 1 maps to the first icon in the array, level 2 to the second, and so on; -1 is the
        // fallback when an entry holds no resource id.
        if (entity.getUser().getLevel() > 0) {
            ((ImageView) holder.getView(R.id.row_icon1)).setImageResource(
                    levelIcons.getResourceId(entity.getUser().getLevel() - 1, -1));
        }
        ((JiaSimpleDraweeView) holder.getView(R.id.row_icon))
                .setImageUrl(entity.getUser().getPhotoUrl());

        holder.addOnClickListener(R.id.row_container);
        // Only a positive highlight position touches space_view. With one header and
        // highlightPosition 3, the row at layout position 3 gives 3 - 1 = 2, which equals 3 - 1,
        // so that row shows the view and the others get INVISIBLE.
        if (highlightPosition > 0) {
            holder.setVisible(R.id.space_view, highlightPosition > 0
                    && holder.getLayoutPosition() - getHeaderLayoutCount() == highlightPosition - 1);
        }
    }

    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AnswerEntity answerEntity) {
        bindAnswer(baseViewHolder, answerEntity);
    }
}
