/*
 * Binds feed rows for posts of several item types (video, plain text, single image, multi image)
 * into a multi-type list, leaving any other type to a subclass through bindExtraItem. The
 * image-row types share the plain post layout, because getItemView inflates that layout and loads
 * the image layout into its ViewStub. As a result, header and title binding in bindPost works the
 * same for all four post types. Only the media section then branches on the item type. Subclasses
 * can turn off clickable source links and the essence badge by overriding the two boolean hooks.
 */
package com.selsavex.zixun.ui.home.quanzi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.component.LocationView;
import com.selsavex.zixun.util.FormatUtils;
import com.selsavex.zixun.model.city.LocationInfo;
import com.selsavex.zixun.model.community.CommunityBaseEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.ui.community.CommunityDetailActivity;
import com.selsavex.zixun.widget.JiaPortraitView;
import com.selsavex.zixun.widget.textview.span.CenterImageSpan;

import java.util.List;

public abstract class BasePostListAdapter extends BaseMultiItemQuickAdapter<PostItemBean, BaseViewHolder> {

    /**
     * Maps item types to layouts: 1 is the video row, 4 the plain post row, 2 and 3 the image
     * rows; getItemView later wraps types 2 and 3 in the plain row, and subclasses register
     * further types after this call.
     */
    public BasePostListAdapter(List data) {
        super(data);
        addItemType(1, R.layout.list_row_post_video_item_layout);
        addItemType(4, R.layout.list_row_post_item_layout);
        addItemType(2, R.layout.layout_post_single_img);
        addItemType(3, R.layout.layout_post_multi_img);
    }

    /**
     * Hook for subclasses: when true, the source-community line gets a LinkMovementMethod, without
     * which its ClickableSpan never receives taps.
     */
    public boolean isLinkClickable() {
        return true;
    }

    /**
     * Hook for subclasses: when false, the essence badge is left off titles even for recommended
     * posts.
     */
    public boolean isEssenceEnabled() {
        return true;
    }

    @Override
    protected void convert(BaseViewHolder holder, PostItemBean item) {
        bindPost(holder, item);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Image rows are never inflated on their own: the returned view is the full post row with
        // the image block placed where the stub was, so the header and title ids exist for types 2
        // and 3 too.
        if (layoutResId == R.layout.layout_post_single_img || layoutResId == R.layout.layout_post_multi_img) {
            //单图、多图布局嵌入帖子外层布局的ViewStub中
            View view = mLayoutInflater.inflate(R.layout.list_row_post_item_layout, parent, false);
            ViewStub viewStub = (ViewStub) (view.findViewById(R.id.view_stub));
            viewStub.setLayoutResource(layoutResId);
            viewStub.inflate();
            return view;
        } else {
            return super.getItemView(layoutResId, parent);
        }
    }

    protected void bindPost(final BaseViewHolder holder, PostItemBean data) {
        // Only item types 1 to 4 are posts; every other type, such as a subclass's extra rows,
        // goes to bindExtraItem.
        if (data.getItemType() > 0 && data.getItemType() < 5) {
            //Post 的绑定
            JiaPortraitView portraitView = holder.getView(R.id.portrait);
            portraitView.setPortraitUrl(data.getUserAvatar());
            // The portrait ring is shown only when the forum level string is exactly "V5".
            portraitView.setShowRing("V5".equals(data.getForumLevel()));
            JiaSimpleDraweeView levelIv = holder.getView(R.id.iv_user_level);
            // Both branches set visibility so that a recycled row does not keep the level icon of
            // a previous post.
            if (!TextUtils.isEmpty(data.getLevelIcon())) {
                levelIv.setVisibility(View.VISIBLE);
                levelIv.setImageUrl(data.getLevelIcon());
            } else {
                levelIv.setVisibility(View.GONE);
            }
            holder.addOnClickListener(R.id.portrait);
            TextView iconView = holder.getView(R.id.row_icon);
            String professorName = data.getProfessorTag();

            if (!TextUtils.isEmpty(professorName)) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setText(professorName);
            } else {
                iconView.setVisibility(View.GONE);
            }

            holder.setText(R.id.row_name, data.getUserName());

            holder.setText(R.id.row_time, data.getDisplayTime());

            LocationView locationView = holder.getView(R.id.location_view);
            String city = data.getCity();
            String location = data.getStreet();
            // The null check lets a layout that lacks the location view skip this step.
            if (locationView != null) {
                LocationInfo locationInfo = new LocationInfo("", city, location);
                locationView.setLocation(locationInfo, false);
            }

            TextView tvTitle = holder.getView(R.id.row_des);
            // Exposes the post's read state as the title view's selected state.
            tvTitle.setSelected(data.isHasRead());
            //标题处理
            if (!TextUtils.isEmpty(data.getTitle())) {
                // The leading space separates the title from any badge inserted before it, and the
                // bold span covers only that space and the title.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" " + data.getTitle());
                //加粗处理
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each badge inserts "### " at position 0 and draws an image over its first three
                // characters, so a badge added later appears further left. For a title "Hi" with a
                // vote and a video, the text becomes "### ###  Hi", with the video image at 0–3
                // and the vote image shifted to 4–7. The bold span is exclusive at its start, so
                // text inserted in front of it is not bolded.
                if (data.isHasVote()) {
                    spannableStringBuilder.insert(0, "### ");
                    spannableStringBuilder.setSpan(new CenterImageSpan(mContext, R.mipmap.bg_vote), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (data.getVideo() != null) {
                    spannableStringBuilder.insert(0, "### ");
                    spannableStringBuilder.setSpan(new CenterImageSpan(mContext, R.mipmap.bg_video), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (isEssenceEnabled() && data.isRecommend()) {
                    spannableStringBuilder.insert(0, "### ");
                    spannableStringBuilder.setSpan(new CenterImageSpan(mContext, R.drawable.bg_essence), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvTitle.setText(spannableStringBuilder);
            } else {
                // Cleared explicitly so that a recycled row does not show the previous post's
                // title.
                tvTitle.setText("");
            }
            // The browse and comment counts are written only inside this branch, so rows for posts
            // without a master keep whatever those views already hold.
            if (data.getMaster() != null) {
                //大师处理
                if (!TextUtils.isEmpty(data.getMaster().getTitle())) {
                    SpannableString spannableString = new SpannableString("来自 " + data.getMaster().getTitle());
                    // The clickable part starts at index 3, after the three-character prefix and
                    // its space, so only the master title is tappable.
                    spannableString.setSpan(
                            new MasterClickSpan(mContext, data.getMaster()),
                            3, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.text_view1, spannableString);
                    if (isLinkClickable()) {
                        TextView textView2 = (TextView) holder.getView(R.id.text_view1);
                        textView2.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    // Also registers the view with the adapter's child-click listener, in addition
                    // to the span's own click handling.
                    holder.addOnClickListener(R.id.text_view1);
                }
                holder.setText(R.id.tv_browse_count, String.format("浏览 %s", data.getBrowseCountFormat()));
                holder.setText(R.id.text_view3, String.format("评论 %s", FormatUtils.formatCount(data.getCommentCount())));
            }
            int lineGap = DensityUtils.dpToPx(4.0F);
            int totalWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // Thumbnails take a third of the screen width after two gaps and a 13dp margin, at a
            // 1.48 aspect ratio. On a 1080px screen where dpToPx gives 12 for 4dp and 39 for 13dp,
            // the block is (1080 - 24 - 39) / 3 = 339px wide and (int)(339 / 1.48) = 229px high.
            int blockWidth = (totalWidth - lineGap * 2 - DensityUtils.dpToPx(13.0F)) / 3;
            int blockHeight = (int) (blockWidth / 1.48f);
            if (data.getItemType() == 2) {
                // The single-image layout is filled only when exactly two images are present; any
                // other count hides the image block, which is addressed through row_image1's
                // parent.
                if (data.getImgList().size() == 2) {
                    ((View) holder.getView(R.id.row_image1).getParent()).setVisibility(View.VISIBLE);
                    for (int j = 0; j < data.getImgList().size(); j++) {
                        switch (j) {
                            case 0:
                                ((JiaSimpleDraweeView) holder.getView(R.id.row_image1)).setImageUrl(data.getImgList().get(0).getUrl(), blockWidth, blockHeight);
                                break;
                            case 1:
                                ((JiaSimpleDraweeView) holder.getView(R.id.row_image2)).setImageUrl(data.getImgList().get(1).getUrl(), blockWidth, blockHeight);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    ((View) holder.getView(R.id.row_image1).getParent()).setVisibility(View.GONE);
                }
            } else if (data.getItemType() == 3) {
                // Up to three images fill the three slots in order, and any images beyond the
                // third are ignored.
                if (data.getImgList() != null && data.getImgList().size() > 0) {
                    for (int i = 0; i < data.getImgList().size(); i++) {
                        switch (i) {
                            case 0:
                                ((JiaSimpleDraweeView) holder.getView(R.id.row_image1)).setImageUrl(data.getImgList().get(0).getUrl(), blockWidth, blockHeight);
                                break;
                            case 1:
                                ((JiaSimpleDraweeView) holder.getView(R.id.row_image2)).setImageUrl(data.getImgList().get(1).getUrl(), blockWidth, blockHeight);
                                break;
                            case 2:
                                ((JiaSimpleDraweeView) holder.getView(R.id.row_image3)).setImageUrl(data.getImgList().get(2).getUrl(), blockWidth, blockHeight);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (data.getItemType() == 1 && data.getVideo() != null && !TextUtils.isEmpty(data.getVideo().getVideoPreviewUrl())) {
                JiaSimpleDraweeView jiaSimpleDraweeView = holder.getView(R.id.row_image);
                ViewGroup.LayoutParams params = jiaSimpleDraweeView.getLayoutParams();
                params.width = blockWidth;
                params.height = blockHeight;
                jiaSimpleDraweeView.setLayoutParams(params);
                ((JiaSimpleDraweeView) holder.getView(R.id.row_image)).setImageUrl(data.getVideo().getVideoPreviewUrl(), blockWidth, blockHeight);
            }
        } else {
            bindExtraItem(holder, data);
        }


    }


    /**
     * Called for every item whose type is outside 1–4; subclasses must bind the layouts they
     * registered themselves.
     */
    abstract void bindExtraItem(BaseViewHolder holder, PostItemBean data);

    /**
     * Styles the master title as an un-underlined link in a fixed color. Tapping it opens the
     * community detail screen for the entity's id.
     */
    static class MasterClickSpan extends ClickableSpan {
        Context context;
        CommunityBaseEntity entity;


        public MasterClickSpan(Context context, CommunityBaseEntity entity) {
            this.context = context;
            this.entity = entity;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(context, R.color.color_0358a7));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            context.startActivity(CommunityDetailActivity.newIntent(context, entity.getId()));
        }
    }
}
