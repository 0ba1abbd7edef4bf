/*
 * Binds main search result rows: the question title limited to two lines through TextViewUtils, up
 * to three answerer avatars in a FlowLayout, and the answer count. The avatars and the count are
 * hidden when their data is missing or zero.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.zixun.R;
import com.selsavex.zixun.util.FormatUtils;
import com.selsavex.zixun.util.TextViewUtils;
import com.selsavex.zixun.model.wenda.QuestionSearchMainEntity;
import com.selsavex.zixun.widget.FlowLayout;

import java.util.List;

public class QuestionSearchMainAdapter extends BaseQuickAdapter<QuestionSearchMainEntity, BaseViewHolder> {

    public QuestionSearchMainAdapter(List<QuestionSearchMainEntity> list) {
        super(R.layout.item_question_search_main, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionSearchMainEntity question) {
        bindSearchMain(baseViewHolder, question);
    }

    //绑定数据
    protected void bindSearchMain(BaseViewHolder holder, QuestionSearchMainEntity item){

        holder.setText(R.id.tv_title, item.getTitle());
        TextView tv= holder.getView(R.id.tv_title);
        FlowLayout flowLayout= holder.getView(R.id.flow_layout);
        List<String> headpPhotoList = item.getHeadpPhotoList();
        if (headpPhotoList != null && !headpPhotoList.isEmpty()){
            holder.setGone(R.id.flow_layout, true);
            // At most three URLs are passed: a list of five gives its first three as a subList
            // view, and a shorter list is passed whole.
            if (headpPhotoList.size() >= 3){
                flowLayout.setUrls(headpPhotoList.subList(0,3));
            } else {
                flowLayout.setUrls(headpPhotoList);
            }
        } else {
            holder.setGone(R.id.flow_layout, false);
        }
        // A zero count is GONE; any other count is shown with 个回答 appended.
        if (item.getAnswerCount() == 0){
            holder.setGone(R.id.tv_count, false);
        } else {
            holder.setGone(R.id.tv_count, true);
            holder.setText(R.id.tv_count, FormatUtils.formatCount(item.getAnswerCount()) + "个回答");
        }
        // Runs after the plain setText above and replaces the title with the result of
        // ellipsizeByWidth for a limit of 2.
        TextViewUtils.ellipsizeByWidth(tv, item.getTitle(), 2);
    }
}
