/*
 * Binds search suggestion rows: the question title with its highlight tags handed to MyTagHandler,
 * and the formatted answer count. getTitle must not be null, since the tag rewrite calls replace
 * on it.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.zixun.R;
import com.selsavex.zixun.util.FormatUtils;
import com.selsavex.zixun.model.wenda.QuestionSearchMainEntity;
import com.selsavex.zixun.widget.handler.MyTagHandler;

import java.util.List;

public class QuestionSearchAdapter extends BaseQuickAdapter<QuestionSearchMainEntity, BaseViewHolder> {

    public QuestionSearchAdapter(List<QuestionSearchMainEntity> list) {
        super(R.layout.item_question_search_key_list, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionSearchMainEntity question) {
        bindSearchKey(baseViewHolder, question);
    }

    protected void bindSearchKey(BaseViewHolder holder, QuestionSearchMainEntity item){
        TextView title = holder.getView(R.id.tv_title);
        // Rewrites "em" tags to "msg" for MyTagHandler. Only the opening and closing tags are replaced,
        // plain text is left as is.
        String tempTitle = item.getTitle().replace("<em>", "<msg>").replace("</em>", "</msg>");
        // Html.fromHtml passes the unknown msg tags to MyTagHandler instead of styling them as it
        // would em.
        title.setText(Html.fromHtml(tempTitle, null, new MyTagHandler(mContext)));
        // The formatted count is followed by 个回答 ("answers") with no space.
        holder.setText(R.id.tv_count, FormatUtils.formatCount(item.getAnswerCount()) + "个回答");
    }
}
