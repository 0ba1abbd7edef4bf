/*
 * Extends the post list with a hot-activity row, item type 10, which the base adapter's binding
 * hands to bindExtraItem. That row shows the first hot activity's image with its shape taken from
 * the loaded picture. A tap routes to the activity's target page and records a tracking action.
 */
package com.selsavex.zixun.ui.home.quanzi.adapter;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.ActivityBean;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.segment.analytics.ObjectInfo;

import java.util.List;

public class PostListAdapter extends BasePostListAdapter {

    public PostListAdapter(List<PostItemBean> data) {
        super(data);
        addItemType(10, R.layout.list_row_hot_activity_item_layout);
    }

    @Override
    void bindExtraItem(BaseViewHolder holder, PostItemBean data) {
        // Only type 10 is bound here; any other non-post type is left unbound.
        if (data.getItemType() == 10) {
            final JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) holder.getView(R.id.image_view);
            // Only the first entry of the hot-activity list is shown.
            final ActivityBean activityBean = data.getHotActivity().get(0);
            imageView.setImageUrl(activityBean.getImageUrl(), null, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    // The aspect ratio comes from the decoded image's pixel size, so the view
                    // takes the picture's shape: a 750×300 image gives 2.5.
                    float aspectRatio = (float) imageInfo.getWidth() / imageInfo.getHeight();
                    imageView.setAspectRatio(aspectRatio);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens before tracking, and the click is recorded under a fixed
                    // action name.
                    UrlRouter.navigate(mContext, activityBean.getTargetPage());
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("activity_id", "");
                    MyApp.getInstance().getTracker().trackAction("new_note_activity_click", objectInfo);
                }
            });
        }
    }
}
