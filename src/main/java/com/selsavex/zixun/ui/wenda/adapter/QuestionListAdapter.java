/*
 * Binds a question row with its title parsed as HTML and a reply count line; the caller picks the
 * layout, which must contain row_title and row_subtitle.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.QuestionEntity;

import java.util.List;

public class QuestionListAdapter extends BaseQuickAdapter<QuestionEntity, BaseViewHolder> {

    public QuestionListAdapter(int layoutResId, List<QuestionEntity> list) {
        super(layoutResId, list);
    }

    protected void bindQuestion(BaseViewHolder holder, QuestionEntity question) {
        holder.setText(R.id.row_title, Html.fromHtml(question.getTitle())).setText(R.id.row_subtitle,
                mContext.getString(R.string.reply_format, question.getAnswerCount()));
        // The count line is shown only for a positive answer count and is GONE at zero.
        holder.setGone(R.id.row_subtitle, question.getAnswerCount() > 0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionEntity questionEntity) {
        bindQuestion(baseViewHolder, questionEntity);
    }
}
