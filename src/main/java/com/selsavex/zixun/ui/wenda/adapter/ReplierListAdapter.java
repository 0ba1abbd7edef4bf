/*
 * Binds each replier record into one row: name, description, a fixed button label, a level badge
 * and a photo. The badge icons come from a typed array that the constructor reads once. The row
 * button is registered as a child-click target, so taps on it reach the hosting list's item touch
 * listener.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.ReplierEntity;

import java.util.List;

public class ReplierListAdapter extends BaseQuickAdapter<ReplierEntity, BaseViewHolder> {

    private final TypedArray levelIcons;

    public ReplierListAdapter(Context context, List<ReplierEntity> list) {
        super(R.layout.list_replier_item_layout, list);
        levelIcons = context.getResources().obtainTypedArray(R.array.replier_level_icons);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReplierEntity replierEntity) {
        bindReplier(baseViewHolder, replierEntity);
    }

    protected void bindReplier(BaseViewHolder baseViewHolder, ReplierEntity replierEntity) {
        baseViewHolder.setText(R.id.row_title, replierEntity.getAccountName())
                .setText(R.id.row_subtitle, replierEntity.getDescription())
                .setText(R.id.row_btn, R.string.quiz)
                .setVisible(R.id.row_icon, replierEntity.getLevel() > 0);

        // Levels start at 1, so level 3 reads index 2 of the icon array, and an undefined entry
        // yields -1 as the resource id. Level 0 or below hides the badge and skips the lookup.
        if (replierEntity.getLevel() > 0) {
            ((ImageView) baseViewHolder.getView(R.id.row_icon)).setImageResource(levelIcons.getResourceId(replierEntity.getLevel() - 1, -1));
        }
        ((JiaSimpleDraweeView) baseViewHolder.getView(R.id.row_image)).setImageUrl(replierEntity.getPhotoUrl());
        // Registering row_btn means taps on it arrive as child clicks carrying that view id.
        baseViewHolder.addOnClickListener(R.id.row_btn);
    }
}
