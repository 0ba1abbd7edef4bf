/*
 * Shows each VideoFileEntity as a frame taken from its file by VideoUtils, plus a formatted
 * duration label.
 */
package com.selsavex.zixun.ui.post.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.VideoFileEntity;
import com.selsavex.zixun.util.FormatUtils;
import com.selsavex.zixun.util.VideoUtils;

import java.util.List;

/**
 * 发帖Adapter
 */

public class ChooseVideoAdapter extends BaseQuickAdapter {
    public ChooseVideoAdapter(List data) {
        super(R.layout.item_choose_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindVideo(helper, (VideoFileEntity) item);
    }


    /**
     * The frame is read from the file path on every bind; nothing is cached in this adapter.
     */
    protected void bindVideo(BaseViewHolder holder, final VideoFileEntity entity) {
        JiaSimpleDraweeView itemImg = holder.getView(R.id.row_image1);
        itemImg.setImageBitmap(VideoUtils.extractFrame(entity.getVideoUrl()));
        // Play time is stored in milliseconds and integer-divided to whole seconds before
        // formatting, so 95500 becomes 95.
        holder.setText(R.id.text_view, FormatUtils.formatDuration(entity.getVideoPlayTime() / 1000L));
    }
}
