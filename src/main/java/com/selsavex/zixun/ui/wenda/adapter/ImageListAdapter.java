/*
 * Lays out each question image at the screen width minus the dp28 dimension. Each row's height
 * comes from the image's own width and height, so the picture keeps its proportions.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ImageEntity;

import java.util.List;

public class ImageListAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder> {
    private final int imageWidth;

    public ImageListAdapter(Context context, List<ImageEntity> list) {
        super(R.layout.list_wenda_image_item_layout, list);
        imageWidth = context.getResources().getDisplayMetrics().widthPixels -
                context.getResources().getDimensionPixelSize(R.dimen.dp28);
    }

    protected void bindImage(BaseViewHolder holder, ImageEntity image) {
        JiaSimpleDraweeView imageView = holder.getView(R.id.row_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageWidth;
        // Both dimensions must be positive, or the row is square. A 1200 by 900 image at width
        // 1052 gives 1052 * 900 / 1200 = 789 in integer math. The aspect ratio below uses the same
        // guard.
        if(image.getWidth() > 0 && image.getHeight() > 0){
            layoutParams.height = imageWidth * image.getHeight() / image.getWidth();
        }else{
            layoutParams.height = imageWidth;
        }
        imageView.setLayoutParams(layoutParams);

        imageView.setAspectRatio(image.getHeight() > 0 && image.getWidth() > 0 ?
                ((float)image.getWidth() / image.getHeight()) : 1);
        imageView.setImageUrl(image.getUrl());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageEntity imageEntity) {
        bindImage(baseViewHolder, imageEntity);
    }
}
