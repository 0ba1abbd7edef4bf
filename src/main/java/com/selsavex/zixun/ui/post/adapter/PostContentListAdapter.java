/*
 * Read-only rendering of post body blocks. Type 1 blocks parse their text as HTML into a TextView,
 * with image tags loaded by HtmlImageLoader and link clicks sent to UrlRouter. Type 2 blocks show
 * a remote image as wide as the screen minus 28dp, with its height taken from the block's width to
 * height ratio. Blocks with no text or no URL hide their view.
 */
package com.selsavex.zixun.ui.post.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.htmltextview.HtmlImageLoader;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.html.ClickableSpanUtils;
import com.selsavex.zixun.html.HtmlParser;
import com.selsavex.zixun.html.StyleTagHandler;
import com.selsavex.zixun.model.post.PostContentEntity;
import com.selsavex.zixun.ui.router.UrlRouter;

import java.util.List;

/**
 * 帖子的正文
 */
public class PostContentListAdapter extends BaseMultiItemQuickAdapter {

    protected void bindItem(BaseViewHolder holder, PostContentEntity entity) {
        switch (holder.getItemViewType()) {
            case 1:
                // Null and empty text both hide the row.
                if (entity.getText() != null && !TextUtils.isEmpty(entity.getText())) {
                    final TextView nameText = holder.getView(R.id.row_name);
                    // Made visible again because a recycled row may have been hidden for an empty
                    // block.
                    nameText.setVisibility(View.VISIBLE);
                    Spanned spanned = HtmlParser.parse(entity.getText(), new HtmlImageLoader(nameText,
                            ContextCompat.getDrawable(mContext, R.drawable.bg_default_mid), null, true), new StyleTagHandler(nameText));
                    SpannableStringBuilder splittableString = new SpannableStringBuilder(spanned);
                    // Copied into a mutable builder so the link click handler can be attached to
                    // its spans; each click navigates through UrlRouter.
                    ClickableSpanUtils.setOnLinkClickListener(splittableString, new ClickableSpanUtils.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(String link) {
                            UrlRouter.navigate(mContext, link);
                        }
                    });
                    nameText.setText(splittableString);
                    // LinkMovementMethod is what delivers taps to clickable spans in a TextView.
                    nameText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.setVisible(R.id.row_name, false);
                }
                break;
            case 2:
                // Target width in pixels, e.g. a 1080 px screen at density 3 gives 1080 - 84 =
                // 996.
                int width = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(28.0F);
                // The click listener is added even when the image ends up hidden.
                holder.addOnClickListener(R.id.row_image);
                if (entity.getUrl() != null && !TextUtils.isEmpty(entity.getUrl())) {
                    holder.setVisible(R.id.row_image, true);
                    JiaSimpleDraweeView simpleDraweeView = holder.getView(R.id.row_image);
                    // The default ratio of 1.78 is used when the height is 0 or negative. Example:
                    // 800 x 400 gives 2.0, so the image is requested at 996 x 498.
                    float draweeSize = 1.78f;
                    if (entity.getHeight() > 0)
                        draweeSize = ((float) entity.getWidth() / (float) entity.getHeight());
                    simpleDraweeView.setAspectRatio(draweeSize);
                    simpleDraweeView.setImageUrl(entity.getUrl(), width, (int) (width / draweeSize));
                } else {
                    holder.setVisible(R.id.row_image, false);
                }
                break;
        }
    }

    public PostContentListAdapter(List data) {
        super(data);
        addItemType(1, R.layout.list_row_post_content_text_item);
        addItemType(2, R.layout.list_row_post_content_img_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PostContentEntity) item);
    }

}
