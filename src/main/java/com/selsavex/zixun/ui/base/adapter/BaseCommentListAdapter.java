/*
 * Binds a comment list with two row layouts: type 1 is a comment row and type 0 a section title,
 * while any other type goes to convertOther. A comment row shows HTML content with routed links,
 * author details, likes, an optional quoted original and two nested image lists, each backed by a
 * small adapter that opens ShowLargeImageActivity on tap. The adapter listens to its own clicks:
 * child clicks on comment rows open the author profile, toggle expansion or go to onSupportClicked
 * and onMoreClicked, and row clicks go to onItemClicked. readOnly hides reply controls and blocks
 * row clicks.
 */
package com.selsavex.zixun.ui.base.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.htmltextview.HtmlImageLoader;
import com.selsavex.zixun.R;
import com.selsavex.zixun.html.ClickableSpanUtils;
import com.selsavex.zixun.html.HtmlParser;
import com.selsavex.zixun.html.StyleTagHandler;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.widget.JiaPortraitView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommentListAdapter extends BaseMultiItemQuickAdapter implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created on first use and shared by every row, so each nested list can remove it before
     * adding it again.
     */
    private RecyclerView.ItemDecoration imageDecoration;
    private RecyclerView.ItemDecoration imageListDecoration;
    /**
     * When true, rows hide the reply button and quoted block and onItemClick ignores taps; setting
     * it does not refresh the list, so it affects only rows bound afterwards.
     */
    private boolean readOnly = false;
    public BaseCommentListAdapter(List data) {
        super(data);
        // The value from CommentItemEntity.getItemType selects the layout: 1 for comments, 0 for
        // titles.
        addItemType(1, R.layout.poster_comment_type_item);
        addItemType(0, R.layout.poster_comment_title_type_item);
        // The adapter is its own click listener, so the handlers below receive taps on every row
        // and on each registered child view.
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertItem(baseViewHolder, (CommentItemEntity) o);
    }

    /**
     * 解析数据
     */
    protected void convertItem(BaseViewHolder baseViewHolder, CommentItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                // isLast hides the row divider at the end of a group.
                baseViewHolder.setVisible(R.id.divider, !item.isLast());
                //热门评论的最后一条显示分割线
                baseViewHolder.setVisible(R.id.divider_line, item.isLast() && item.isHot());
                convertReply(baseViewHolder, item);
                break;
            case 0:
                TextView textView = baseViewHolder.getView(R.id.text_view);
                if (item.isHot()) {
                    // Hot titles are red with a trailing hot icon; others revert to black with no
                    // icon, because recycled holders keep earlier styling.
                    textView.setTextColor(Color.parseColor("#fe2020"));
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hot, 0);
                } else {
                    textView.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.color_text_black));
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                baseViewHolder.setText(R.id.text_view, item.getContent());
                break;
            default:
                convertOther(baseViewHolder, item);
                break;
        }
    }


    private void convertReply(BaseViewHolder baseViewHolder, final CommentItemEntity item) {
        final TextView text_view6 = baseViewHolder.getView(R.id.text_view6);
        String htmlStr = item.getContent();
        // Blank or whitespace-only content hides the text view instead of rendering empty HTML.
        if (!TextUtils.isEmpty(item.getContent().trim())) {
            text_view6.setVisibility(View.VISIBLE);
            final Spanned spanned = HtmlParser.parse(htmlStr, new HtmlImageLoader(text_view6, android.support.v4.content.ContextCompat.getDrawable
                    (mContext, R.drawable.bg_default_mid), null, false), new StyleTagHandler(text_view6));

            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            // A tap on any link in the content is routed through UrlRouter.navigate with the
            // link's url.
            ClickableSpanUtils.setOnLinkClickListener(builder, new ClickableSpanUtils.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    UrlRouter.navigate(mContext, url);
                }
            });
            text_view6.setText(builder);
            // Without LinkMovementMethod the clickable spans would not receive taps.
            text_view6.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            text_view6.setVisibility(View.GONE);
        }

        // In this adapter library setGone(id, true) makes the view visible and false hides it, so
        // the good-comment badge shows only for recommended comments.
        if (item.isRecommend()) {
            baseViewHolder.setGone(R.id.iv_good_comment, true);
        } else {
            baseViewHolder.setGone(R.id.iv_good_comment, false);
        }

        baseViewHolder.setText(R.id.tv_time, item.getFormatTime());
        JiaSimpleDraweeView iv_user_level = baseViewHolder.getView(R.id.iv_user_level);
        // The level badge is hidden when no icon URL is present.
        if (!TextUtils.isEmpty(item.getLevelIcon())) {
            iv_user_level.setVisibility(View.VISIBLE);
            iv_user_level.setImageUrl(item.getLevelIcon());
        } else {
            iv_user_level.setVisibility(View.GONE);
        }


        JiaPortraitView imageView = baseViewHolder.getView(R.id.image_view1);
        // No photo falls back to a fixed resource URI; a photo URL is requested at 100 by 100.
        if (TextUtils.isEmpty(item.getUserPhoto())) {
            imageView.setPortraitUrl("res:///2131231112");
        } else {
            imageView.setPortraitUrl(item.getUserPhoto(), 100, 100);
        }
        // Only forum level V5 shows the portrait ring.
        imageView.setShowRing("V5".equals(item.getForumLevel()));
        baseViewHolder.addOnClickListener(R.id.image_view1);
        baseViewHolder.setText(R.id.text_view3, item.getUserName());

        // A positive floor shows as, e.g., 3楼; zero or negative floors leave the text unchanged.
        if (item.getFloor() > 0) {
            baseViewHolder.setText(R.id.text_view4, item.getFloor() + "楼");
        }

        baseViewHolder.addOnClickListener(R.id.text_view8);
        // By the same setGone rule, the more button is visible only on the user's own comments.
        baseViewHolder.setGone(R.id.text_view9, item.isSelf()).addOnClickListener(R.id.text_view9);
        baseViewHolder.addOnClickListener(R.id.text_view5);

        TextView text_view8 = baseViewHolder.getView(R.id.text_view8);

        int supportCount = item.getSupportCount();
        // Zero likes shows the word 赞 instead of 0; the selected state marks a like by this user.
        if (supportCount == 0) {
            text_view8.setText("赞");
        } else {
            text_view8.setText(String.valueOf(supportCount));
        }
        text_view8.setSelected(item.isHasSupported());
        text_view8.setCompoundDrawablesWithIntrinsicBounds(android.support.v4.content.ContextCompat.getDrawable(mContext, R.drawable
                .drawable_like1), null, null, null);

        TextView tv_reply = baseViewHolder.getView(R.id.tv_reply);
        // Read-only rows keep the reply button's space with INVISIBLE and never register the quote
        // block for clicks.
        if (!readOnly) {
            tv_reply.setVisibility(View.VISIBLE);
            tv_reply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_reply2, 0, 0, 0);
            baseViewHolder.addOnClickListener(R.id.content_lay1);
        } else {
            tv_reply.setVisibility(View.INVISIBLE);
        }
        // A deleted comment keeps its quote block visible without quoted images; its own image
        // list is bound below either way.
        if (item.isCommentDelete()) {
            baseViewHolder.setVisible(R.id.content_lay1, true);
            baseViewHolder.setText(R.id.tv_last, "原帖：" + item.getCommentUserName());
            baseViewHolder.setText(R.id.tv_content, item.getCommentContent());
            baseViewHolder.setText(R.id.tv_floor, item.getCommentFloor() + "楼");
            baseViewHolder.setGone(R.id.recycler_view1, false);
        } else {

            // In read-only mode the quote is hidden unless the quoted comment was deleted, which
            // is handled above.
            if (readOnly) {
                baseViewHolder.setGone(R.id.content_lay1, false);
            } else {
                // Empty quoted content hides the whole quote block.
                if (!TextUtils.isEmpty(item.getCommentContent())) {

                    baseViewHolder.setVisible(R.id.content_lay1, true);
                    baseViewHolder.setText(R.id.tv_last, "原帖：" + item.getCommentUserName());
                    baseViewHolder.setText(R.id.tv_content, item.getCommentContent());
                    baseViewHolder.setText(R.id.tv_floor, item.getCommentFloor() + "楼");


                    List<ImageEntity> commImageList = item.getCommImageList();
                    RecyclerView recycler_view1 = baseViewHolder.getView(R.id.recycler_view1);
                    if (imageListDecoration == null) {
                        imageListDecoration = new LinearItemDecoration(mContext.getResources(), R.color.color_f2f2f2, R.dimen.dp5, 0);
                    }
                    // Removing first keeps a recycled list from collecting the shared decoration
                    // twice.
                    recycler_view1.removeItemDecoration(imageListDecoration);
                    recycler_view1.addItemDecoration(imageListDecoration);
                    // The quoted image list is hidden when empty and otherwise gets a new
                    // small-image adapter on every bind.
                    if (commImageList == null || commImageList.isEmpty()) {
                        recycler_view1.setVisibility(View.GONE);
                    } else {
                        recycler_view1.setVisibility(View.VISIBLE);
                        recycler_view1.setAdapter(createSmallImageAdapter(commImageList));
                    }
                } else {
                    baseViewHolder.setGone(R.id.content_lay1, false);
                }
            }
        }

            // The row's own images follow the same remove-then-add rule with a white decoration
            // and large thumbnails, and are hidden when the list is null or empty.
            RecyclerView recyclerView = baseViewHolder.getView(R.id.recycler_view);

            if (imageDecoration == null) {
                imageDecoration = new LinearItemDecoration(mContext.getResources(), R.color.color_white, R.dimen.dp5, 0);
            }
            recyclerView.removeItemDecoration(imageDecoration);
            recyclerView.addItemDecoration(imageDecoration);

            List<ImageEntity> imageList = item.getImageList();
            if (imageList == null || imageList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(createLargeImageAdapter(imageList));
            }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Null items are ignored; only comment rows react to child clicks.
        if (baseQuickAdapter.getItem(i) == null) {
            return;
        }
        final CommentItemEntity item = (CommentItemEntity) baseQuickAdapter.getItem(i);
        if (item.getItemType() == 1) {
            switch (view.getId()) {
                case R.id.image_view1:
                    mContext.startActivity(InfoUserActivity.newIntent(mContext, item.getUserId()));
                    break;
                case R.id.text_view5:
                    //展开全部、点击收起该回复
                    item.setCommentExpand(!item.isCommentExpand());
                    // The tapped index excludes header views, so the header count is added to get
                    // the adapter position to refresh.
                    baseQuickAdapter.notifyItemChanged(baseQuickAdapter.getHeaderLayoutCount() + i);
                    break;
                case R.id.text_view8:
                    // Likes pass through CommonUtils.isClickAllowed first, so taps it rejects are
                    // dropped.
                    if (CommonUtils.isClickAllowed()) {
                        onSupportClicked(item, i);
                    }
                    break;
                case R.id.text_view9:
                    onMoreClicked(item, i);
                    break;
            }
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Read-only lists ignore row taps entirely.
        if (baseQuickAdapter.getItem(i) == null || readOnly) {
            return;
        }
        CommentItemEntity item = (CommentItemEntity) baseQuickAdapter.getItem(i);
        onItemClicked(item);
    }

    /**
     * Public factories, so subclasses can swap the image adapters used by both nested lists.
     */
    public BaseQuickAdapter createLargeImageAdapter(List<ImageEntity> list) {
        return new LargeImageAdapter(R.layout.item_image, list);
    }

    public BaseQuickAdapter createSmallImageAdapter(List<ImageEntity> list) {
        return new SmallImageAdapter(R.layout.item_image, list);
    }

    /**
     * 点赞
     */
    protected abstract void onSupportClicked(CommentItemEntity item, int position);

    /**
     * 更多操作
     */
    protected abstract void onMoreClicked(CommentItemEntity item, int position);

    /**
     * 点击评论
     */
    protected abstract void onItemClicked(CommentItemEntity item);

    /**
     * Binds any item type other than 0 and 1.
     */
    protected abstract void convertOther(BaseViewHolder baseViewHolder, CommentItemEntity item);

    static class LargeImageAdapter extends BaseQuickAdapter {

        public LargeImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindImage(baseViewHolder, (ImageEntity) o);
        }

        /**
         * Fixed height of dp139 with width from the image's aspect ratio; e.g. 800 by 400 gives
         * ratio 2.0 and a width of twice the height, while missing sizes use 1.55.
         */
        protected void bindImage(final BaseViewHolder holder, ImageEntity dataItem) {
            JiaSimpleDraweeView imageView = holder.getView(R.id.cover);
            int height = (int) mContext.getResources().getDimension(R.dimen.dp139);
            float ratio = 1.55f;
            if (dataItem.getHeight() > 0 && dataItem.getWidth() > 0) {
                ratio = dataItem.getWidth() / (float) dataItem.getHeight();
            }
            int width = (int) (ratio * height);
            imageView.getLayoutParams().height = height;
            imageView.getLayoutParams().width = width;
            imageView.setImageUrl(dataItem.getUrl(), width, height);
            imageView.setAspectRatio(ratio);
            // The tap opens this adapter's whole list at the tapped position, with the extra
            // button turned off.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ShowLargeImageActivity.createIntent(mContext, (ArrayList) getData(), holder.getPosition());
                    intent.putExtra("extra_show_btn", false);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    static class SmallImageAdapter extends BaseQuickAdapter {

        public SmallImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindImage(baseViewHolder, (ImageEntity) o);
        }

        /**
         * Thumbnails use a fixed dp87 by dp56 box regardless of the image's own size; taps open
         * the viewer as in the large adapter.
         */
        protected void bindImage(final BaseViewHolder holder, ImageEntity dataItem) {
            JiaSimpleDraweeView imageView = holder.getView(R.id.cover);
            int width = (int) mContext.getResources().getDimension(R.dimen.dp87);
            int height = (int) mContext.getResources().getDimension(R.dimen.dp56);
            imageView.getLayoutParams().height = height;
            imageView.getLayoutParams().width = width;
            imageView.setImageUrl(dataItem.getUrl(), width, height);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ShowLargeImageActivity.createIntent(mContext, (ArrayList) getData(), holder.getPosition());
                    intent.putExtra("extra_show_btn", false);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
