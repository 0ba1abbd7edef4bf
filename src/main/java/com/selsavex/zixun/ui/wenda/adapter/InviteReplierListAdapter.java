/*
 * Binds each replier row of the invite list: name, description, avatar, and a level badge from a
 * typed array when the level is positive. Its invite button's label, background and text color all
 * show whether the replier is already invited.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.ReplierEntity;

import java.util.List;

public class InviteReplierListAdapter extends BaseQuickAdapter<ReplierEntity, BaseViewHolder> {
    private final TypedArray levelIcons;

    public InviteReplierListAdapter(Context context, List<ReplierEntity> list) {
        super(R.layout.list_replier_item_layout, list);
        levelIcons = context.getResources().obtainTypedArray(R.array.replier_level_icons);
    }

    protected void bindReplier(BaseViewHolder holder, ReplierEntity replier) {
        holder.setText(R.id.row_title, replier.getAccountName())
                .setText(R.id.row_subtitle, replier.getDescription())
                .setText(R.id.row_btn, replier.isHasInvite() ? R.string.has_invited : R.string.invite)
        .setVisible(R.id.row_icon, replier.getLevel() > 0);

        // Level 1 takes the first icon of the array; -1 is returned when the entry has no resource
        // id.
        if(replier.getLevel() > 0) {
            ((ImageView) holder.getView(R.id.row_icon)).setImageResource(levelIcons.getResourceId(replier.getLevel() - 1, -1));
        }
        ((JiaSimpleDraweeView)holder.getView(R.id.row_image)).setImageUrl(replier.getPhotoUrl());

        TextView rowBtn = holder.getView(R.id.row_btn);
        // Both the invited style and the invite style set background and color on every bind, so a
        // recycled row never keeps the previous replier's look.
        if(replier.isHasInvite()){
            rowBtn.setBackgroundResource(R.drawable.bg_unenable_quiz_btn);
            rowBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }else{
            rowBtn.setBackgroundResource(R.drawable.bg_quiz_btn);
            rowBtn.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        }
        // Button clicks reach the item child click listener in both states, so the listener also
        // sees taps on rows already invited.
        holder.addOnClickListener(R.id.row_btn);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReplierEntity replierEntity) {
        bindReplier(baseViewHolder, replierEntity);
    }
}
