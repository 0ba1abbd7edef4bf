/*
 * Binds a post item to a list row: it shows a delete button that the row's own author alone can
 * see, picks a cover image, sets the title and formats the read and comment counts. Each row item
 * is cast to PostItemBean in convert and handed to bindPost. Load-more states use a custom footer
 * layout.
 */
package com.selsavex.zixun.ui.community.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.util.CountFormatter;
import com.selsavex.zixun.util.DataManager;

import java.util.List;

public class NoteSampleAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The adapter's data is untyped, so any item that is not a PostItemBean throws
        // ClassCastException here.
        bindPost(baseViewHolder, (PostItemBean) o);
    }

    public NoteSampleAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        // Replaces the library's default footer with SampleLoadMoreView, which maps the loading,
        // failed and ended states to views in quick_view_load_more1.
        setLoadMoreView(new SampleLoadMoreView());
    }

    /**
     * 绑定帖子
     */
    protected void bindPost(BaseViewHolder baseViewHolder, final PostItemBean articleBean) {
        // Registering the child click lets the adapter's item-child click listener receive taps on
        // the delete button.
        baseViewHolder.addOnClickListener(R.id.del_btn);
        // Visible only when a user is logged in and that user's id equals the post's user id;
        // otherwise it is hidden each time the row is bound.
        baseViewHolder.setVisible(R.id.del_btn,
                DataManager.isLogin() && DataManager.getUserEntity().getId().equals(articleBean.getUserId()));

        JiaSimpleDraweeView simpleDraweeView = baseViewHolder.getView(R.id.cover);
        // Width to height ratio 2:1, matching the 600x300 size requested for the image below.
        simpleDraweeView.setAspectRatio(2);

        // Cover choice: the cover URL first, else the first image of imgList, else the view is
        // hidden. Every branch sets visibility because recycled rows may carry the previous row's
        // state.
        if (!TextUtils.isEmpty(articleBean.getCoverImageUrl())) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            simpleDraweeView.setImageUrl(articleBean.getCoverImageUrl(), 600, 300);
        } else if (articleBean.getImgList() != null && !articleBean.getImgList().isEmpty()) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            List<ImageEntity> imageEntities = articleBean.getImgList();
            if (imageEntities != null && !imageEntities.isEmpty()) {
                simpleDraweeView.setImageUrl(imageEntities.get(0).getUrl(), 600, 300);
            }
        } else {
            simpleDraweeView.setVisibility(View.GONE);
        }

        baseViewHolder.setText(R.id.title, articleBean.getTitle());
        // Both counts go through CountFormatter.formatCount with the same second argument, 4,
        // before being placed into their string resources.
        baseViewHolder.setText(R.id.read_count, mContext.getString(R.string.browse_format1, CountFormatter.formatCount(articleBean.getBrowseCount(), 4)));
        baseViewHolder.setText(R.id.discuss_count, mContext.getString(R.string.discuss_count, CountFormatter.formatCount(articleBean.getCommentCount(), 4)));
    }

    static class SampleLoadMoreView extends LoadMoreView {
        @Override
        public int getLayoutId() {
            return R.layout.quick_view_load_more1;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }
    }
}
