/*
 * Binds diary entries to list rows through BaseQuickAdapter. convert passes each ZMDiaryListBean
 * to bindDiary, which sets the cover image, the title, a summary line built from several optional
 * fields, and the author avatar. On every bind it also hides the ly_draft and ly_is_down layouts.
 */
package com.selsavex.zixun.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.diary.ZMDiaryListBean;

import java.util.ArrayList;
import java.util.List;

public class CheckInDiaryListAdapter extends BaseQuickAdapter<ZMDiaryListBean,BaseViewHolder>{

    public CheckInDiaryListAdapter(List<ZMDiaryListBean> diaryList) {
        super(R.layout.layout_check_in_diary_item, diaryList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZMDiaryListBean item) {
        bindDiary(helper, item);
    }

    /**
     * A null cover, title or avatar clears that view, so a recycled row does not keep the
     * previous diary's image or text.
     */
    protected void bindDiary(BaseViewHolder holder, ZMDiaryListBean diary){
        if(diary.getCoverUrl() != null){
            JiaSimpleDraweeView simpleDraweeView = holder.getView(R.id.img_cover);
            simpleDraweeView.setImageUrl(diary.getCoverUrl());
        } else {
            holder.setImageDrawable(R.id.img_cover, null);
        }
        if(diary.getTitle() != null){
            holder.setText(R.id.text_view, diary.getTitle());
        } else {
            holder.setText(R.id.text_view, "");
        }
        if(diary.getTitle() != null){
            holder.setText(R.id.text_view, diary.getTitle());
        }
        // The summary joins nickname, area, house type and budget in that order and skips any that
        // are null or empty. For example, nickname "A", empty area, house type "B" and budget "C"
        // give "A | B | C". When all four are empty the row shows an empty string.
        List<String> desc = new ArrayList<>();
        if(!TextUtils.isEmpty(diary.getNickname())){
            desc.add(diary.getNickname());
        }
        if(!TextUtils.isEmpty(diary.getArea())){
            desc.add(diary.getArea());
        }
        if(!TextUtils.isEmpty(diary.getHouseType())){
            desc.add(diary.getHouseType());
        }
        if(!TextUtils.isEmpty(diary.getBudget())){
            desc.add(diary.getBudget());
        }
        String divStr = " | ";
        holder.setText(R.id.text_view_1, TextUtils.join(divStr, desc));

        if(diary.getAvatar() != null){
            JiaSimpleDraweeView avatarView = holder.getView(R.id.img_head);
            avatarView.setImageUrl(diary.getAvatar(),300, 300);
        } else {
            holder.setImageDrawable(R.id.img_head, null);
        }
        // Hidden on every bind, so a recycled row never shows these layouts.
        holder.setVisible(R.id.ly_draft, false);
        holder.setVisible(R.id.ly_is_down,false);
    }

}
