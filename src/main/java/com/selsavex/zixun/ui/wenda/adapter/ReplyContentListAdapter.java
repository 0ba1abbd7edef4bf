/*
 * Renders each reply content block as styled text parsed from HTML, followed by a nested list of
 * its images. HtmlParser turns the markup into spans, with a StyleTagHandler tied to the row's
 * TextView, and link taps are sent to UrlRouter. The nested RecyclerView gets a fresh
 * ReplyImageListAdapter on every bind. Image taps reach an item touch listener on that nested
 * list, which opens the large-image screen. The current listener is stored in the nested view's
 * tag, so a recycled row swaps its listener rather than stacking a new one.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.html.ClickableSpanUtils;
import com.selsavex.zixun.html.HtmlParser;
import com.selsavex.zixun.html.StyleTagHandler;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.router.UrlRouter;

import java.util.List;

public class ReplyContentListAdapter extends BaseQuickAdapter<ReplyDetailEntity.ReplyContentEntity, BaseViewHolder> {

    public ReplyContentListAdapter(List list) {
        super(R.layout.list_reply_content_item_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReplyDetailEntity.ReplyContentEntity replyContentEntity) {
        bindReplyContent(baseViewHolder, replyContentEntity);
    }

    protected void bindReplyContent(BaseViewHolder baseViewHolder, ReplyDetailEntity.ReplyContentEntity replyContentEntity) {
        TextView textView = baseViewHolder.getView(R.id.row_title);
        // Null or empty content hides the text view. The else branch is needed because a recycled
        // row may have been made visible by an earlier bind.
        if (!TextUtils.isEmpty(replyContentEntity.getContent())) {
            Spanned spanned = HtmlParser.parse(replyContentEntity.getContent(), new StyleTagHandler(textView));
            SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
            // Links in the copied builder get a handler that passes the url to UrlRouter with the
            // adapter's context, so taps inside the text navigate in-app.
            ClickableSpanUtils.setOnLinkClickListener(ssb, new ClickableSpanUtils.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    UrlRouter.navigate(mContext, url);
                }
            });
            textView.setVisibility(View.VISIBLE);
            textView.setText(ssb);
            // LinkMovementMethod is what lets the TextView deliver taps to the clickable spans;
            // without it the links render but do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = baseViewHolder.getView(R.id.recycle_view);
        // Creating a new image adapter per bind makes the nested list show this block's images and
        // never those of the row's previous item.
        recyclerView.setAdapter(new ReplyImageListAdapter(mContext, replyContentEntity.getImageList()));
        // The touch listener from an earlier bind is removed before a new one is added, so a
        // recycled row keeps a single listener.
        Object oldListener = recyclerView.getTag(R.id.recycle_view);
        if (oldListener instanceof RecyclerView.OnItemTouchListener) {
            recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldListener);
        }
        RecyclerView.OnItemTouchListener itemTouchListener = new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is checked to be an ImageEntity before the cast. The later cast of
                // mContext means the adapter's context must be a BaseActivity for the transition
                // call to succeed.
                if (adapter.getItem(position) != null && adapter.getItem(position) instanceof ImageEntity) {
                    ImageEntity entity = (ImageEntity) adapter.getItem(position);
                    mContext.startActivity(ShowLargeImageActivity.createIntent(mContext, entity, false));
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
                }
            }
        };
        recyclerView.addOnItemTouchListener(itemTouchListener);
        // The tag is keyed by the view's own id, and the next bind reads it from there to remove
        // this listener.
        recyclerView.setTag(R.id.recycle_view, itemTouchListener);
    }

    static class ReplyImageListAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder> {

        private final int imageWidth;

        public ReplyImageListAdapter(Context context, List<ImageEntity> list) {
            super(R.layout.list_reply_content_image_item_layout, list);
            // Images span the screen width minus the dp28 dimension. For example, a 1080 px screen
            // where dp28 resolves to 84 px gives a width of 996 px.
            imageWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dp28);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ImageEntity imageEntity) {
            bindImage(baseViewHolder, imageEntity);
        }

        protected void bindImage(BaseViewHolder baseViewHolder, ImageEntity imageEntity) {
            // Registering row_image as a child-click target is what lets the outer adapter's
            // OnItemChildClickListener fire for image taps.
            baseViewHolder.addOnClickListener(R.id.row_image);
            JiaSimpleDraweeView imageView = baseViewHolder.getView(R.id.row_image);

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = imageWidth;
            // The height keeps the source proportions: an 800x600 image at width 996 gets
            // 996*600/800 = 747 px. A zero width would divide by zero, so that case falls back to
            // a square.
            if (imageEntity.getWidth() != 0) {
                layoutParams.height = imageWidth * imageEntity.getHeight() / imageEntity.getWidth();
            } else {
                layoutParams.height = imageWidth;
            }
            imageView.setLayoutParams(layoutParams);

            imageView.setImageUrl(imageEntity.getUrl());
            imageView.setAspectRatio(imageEntity.getHeight() == 0 ? 1 : imageEntity.getWidth() / imageEntity.getHeight());
        }
    }
}
