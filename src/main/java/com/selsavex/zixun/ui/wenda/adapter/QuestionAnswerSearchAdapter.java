/*
 * Binds search results that pair a question with an answer. Each row shows the highlighted title,
 * the answerer's avatar, name and tags, the first label, the answer text, and formatted answer and
 * view counts. Optional parts are hidden or cleared when their data is empty, so recycled rows do
 * not keep old values.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.util.FormatUtils;
import com.selsavex.zixun.model.wenda.QuestionSearchMainEntity;
import com.selsavex.zixun.widget.handler.MyTagHandler;

import java.util.List;

public class QuestionAnswerSearchAdapter extends BaseQuickAdapter<QuestionSearchMainEntity, BaseViewHolder> {

    public QuestionAnswerSearchAdapter(List<QuestionSearchMainEntity> list) {
        super(R.layout.item_question_search_result_list, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionSearchMainEntity questionSearchMainEntity) {
        bindSearchAnswer(baseViewHolder, questionSearchMainEntity);
    }

    protected void bindSearchAnswer(BaseViewHolder holder, QuestionSearchMainEntity item){
        // getTitle must not be null, since the tag rewrite calls replace on it.
        TextView title = holder.getView(R.id.tv_title);
        // Replacing "em" with "msg" rewrites highlight tags so MyTagHandler handles them. Only the
        // tags are changed, not the plain title text.
        String tempTitle = item.getTitle().replace("<em>", "<msg>").replace("</em>", "</msg>");
        // Html.fromHtml would render em itself as italics; msg is not a tag it knows, so it is
        // passed to MyTagHandler.
        title.setText(Html.fromHtml(tempTitle, null, new MyTagHandler(mContext)));
        JiaSimpleDraweeView imagView = holder.getView(R.id.img_head);
        imagView.setImageUrl(item.getAnswerUserAvatar());
        holder.setText(R.id.tv_name, item.getAnswerUserName());
        if (TextUtils.isEmpty(item.getUserTags())){
            holder.setText(R.id.tv_sub_title, "");
        } else {
            holder.setText(R.id.tv_sub_title, item.getUserTags());
        }
        List<String> labelList = item.getLabelList();
        // Only the first label is shown, prefixed with "#"; a null or empty list makes it
        // INVISIBLE.
        if (labelList != null && !labelList.isEmpty()){
            holder.setText(R.id.tv_label, "#"+labelList.get(0));
            holder.setVisible(R.id.tv_label, true);
        } else {
            holder.setVisible(R.id.tv_label, false);
        }

        // setGone with true makes the view visible, so non-empty content is shown and empty
        // content is GONE.
        if (!TextUtils.isEmpty(item.getAnswerContent())){
            holder.setGone(R.id.tv_content, true);
        } else {
            holder.setGone(R.id.tv_content, false);
        }
        holder.setText(R.id.tv_content, item.getAnswerContent());
        // Both counts are formatted by FormatUtils and followed by the literal words 回答
        // ("answers") and 浏览 ("views").
        holder.setText(R.id.tv_answer_count, FormatUtils.formatCount(item.getAnswerCount()) + " 回答");
        holder.setText(R.id.tv_count, FormatUtils.formatCount(item.getVirtualReadCount()) + " 浏览");
    }
}
