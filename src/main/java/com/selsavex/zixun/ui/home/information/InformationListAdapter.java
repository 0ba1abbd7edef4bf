/*
 * Feeds a RecyclerView list of information entities on top of LoadMoreAdapter, which supplies
 * data, context, inflater and the footer row. getItemViewType picks a row type from each entity: a
 * header wrapper at position 0 when its id is "13001", one of four card layouts for image styles 1
 * to 4, a "browse here" row for style -1, the base type otherwise, and 15001 past the end of data.
 * onBindViewHolder fills the type-specific images, then bindCommonFields sets the title, counts,
 * tag, icons and close button. Each card holder owns one item listener and one close-area
 * listener, made once and re-pointed at the current entity on every bind.
 */
package com.selsavex.zixun.ui.home.information;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.InformationEntity;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.article.ArticleDetailActivity;
import com.selsavex.zixun.ui.base.adapter.LoadMoreAdapter;
import com.selsavex.zixun.ui.home.information.contract.ListContract;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.viewholder.HeaderViewHolder;
import com.mikepenz.iconics.IconicsDrawable;

public class InformationListAdapter extends LoadMoreAdapter<InformationEntity> {
    /**
     * View-type codes returned for image styles 1, 2, 3, 4 and -1, in that order.
     */
    private static final int INFO_TYPE_1 = 1000;
    private static final int INFO_TYPE_2 = 1001;
    private static final int INFO_TYPE_3 = 1002;
    private static final int INFO_TYPE_4 = 1003;
    private static final int INFO_TYPE_5 = 1004;

    /**
     * Type code for the header row; getItemViewType matches it against an entity id of "13001".
     */
    private static final int HEADER = 13001;
    /**
     * Vertical container that holds every view passed to addHeaderView; it is built on the first
     * call.
     */
    private LinearLayout headerView;
    /**
     * Width of one image in a three-across row; the image heights are this value divided by 1.5.
     */
    private final int itemWidth;

    /**
     * Built once in the constructor and shared by every row that shows them.
     */
    private final Drawable closeDrawable;
    private final Drawable recommendDrawable;

    private ListContract.RetryListener browseHereListener;
    private HotAreaListener hotAreaListener;
    private PositionListener itemClickListener;

    public InformationListAdapter(Context context) {
        super(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp14);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dp3);
        // Screen width minus the padding and margin on both sides, split in three. If dp14
        // resolves to 42 px and dp3 to 9 px on a 1080 px screen, this is (1080 - 84 - 18) / 3 =
        // 326, giving images 217 px tall.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - 2 * padding - 2 * margin) / 3;
        closeDrawable = new IconicsDrawable(context)
                .icon(ZxttFont.Icon.ico_guanbi)
                .color(ContextCompat.getColor(context, R.color.color_afafaf))
                .sizeDpX(19).sizeDpY(13);
        recommendDrawable = new IconicsDrawable(context)
                .icon(ZxttFont.Icon.ico_tuijian)
                .color(ContextCompat.getColor(context, R.color.color_ff5747))
                .sizeDp(15);
    }

    /**
     * Positions past the data are the footer. Inside the data, only position 0 can be the header,
     * and any image style other than 1 to 4 or -1 falls back to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < data.size()) {

            if (data.size() > 0) {
                // Putting the constant first keeps a null id from throwing.
                if (position == 0 && "13001".equals(data.get(position).getId())) {
                    return HEADER;
                } else {
                    switch (data.get(position).getImgStyle()) {
                        case 1:
                            return INFO_TYPE_1;
                        case 2:
                            return INFO_TYPE_2;
                        case 3:
                            return INFO_TYPE_3;
                        case 4:
                            return INFO_TYPE_4;
                        case -1:
                            return INFO_TYPE_5;
                        default:
                            return super.getItemViewType(position);
                    }
                }
            } else {
                return super.getItemViewType(position);
            }
        } else {
            // footer row, handled by the base adapter
            return 15001;
        }
    }

    /**
     * Header rows reuse the single headerView, so addHeaderView must run before the header row is
     * first created; any type not listed goes to the base adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                return new HeaderViewHolder(headerView);
            case INFO_TYPE_1:
                return new Info1ViewHolder(inflater.inflate(R.layout.list_row_information_layout_1, parent, false));
            case INFO_TYPE_2:
                return new Info2ViewHolder(inflater.inflate(R.layout.list_row_information_layout_2, parent, false));
            case INFO_TYPE_3:
                return new Info3ViewHolder(inflater.inflate(R.layout.list_row_information_layout_3, parent, false));
            case INFO_TYPE_4:
                return new Info4ViewHolder(inflater.inflate(R.layout.list_row_information_layout_4, parent, false));
            case INFO_TYPE_5:
                // The whole browse-here row calls onRetry on tap, so setBrowseHereListener must
                // have run before the user can tap it.
                View view = inflater.inflate(R.layout.layout_browse_here, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        browseHereListener.onRetry();
                    }
                });
                return new BrowseHereViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The footer is passed to the base adapter and the four card types are filled here; header and
     * browse-here rows get no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 15001) {
            super.onBindViewHolder(holder, position);
        } else if (getItemViewType(position) == INFO_TYPE_1
                || getItemViewType(position) == INFO_TYPE_2
                || getItemViewType(position) == INFO_TYPE_3
                || getItemViewType(position) == INFO_TYPE_4) {
            InformationEntity entity = data.get(position);
            BaseInformationViewHolder viewHolder = (BaseInformationViewHolder) holder;
            // Holders are recycled, so the click listener is given this row's entity and position
            // on every bind.
            viewHolder.itemListener.setListener(itemClickListener);
            viewHolder.itemListener.setEntity(entity);
            viewHolder.itemListener.setPosition(position);

            switch (getItemViewType(position)) {
                case INFO_TYPE_1: {
                    Info1ViewHolder info1ViewHolder = (Info1ViewHolder) holder;
                    // Shows only the first URL, requested at the view's current width and height;
                    // a null or empty list sets no URL.
                    if (entity.getImgList() != null && entity.getImgList().length > 0) {
                        info1ViewHolder.coverImage.setImageUrl(entity.getImgList()[0],
                                info1ViewHolder.coverImage.getWidth(),
                                info1ViewHolder.coverImage.getHeight());
                    }

                    // The play icon appears only for entity type 5.
                    info1ViewHolder.playIcon.setVisibility(entity.getEntityType() == 5
                            ? View.VISIBLE : View.GONE);
                    break;
                }
                case INFO_TYPE_2: {
                    Info2ViewHolder info2ViewHolder = (Info2ViewHolder) holder;
                    // Binds only when there are exactly three URLs; the loop sends URL i to image
                    // view i + 1, each sized itemWidth by itemWidth / 1.5.
                    if (entity.getImgList() != null && entity.getImgList().length == 3) {
                        for (int i = 0; i < entity.getImgList().length; i++) {
                            switch (i) {
                                case 0: {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info2ViewHolder.image1.getLayoutParams();
                                    layoutParams.width = itemWidth;
                                    // e.g. 326 / 1.5 = 217.33, which the cast truncates to 217.
                                    layoutParams.height = (int) (itemWidth / 1.5);
                                    info2ViewHolder.image1.setLayoutParams(layoutParams);
                                    info2ViewHolder.image1.setImageUrl(entity.getImgList()[0],
                                            itemWidth, (int) (itemWidth / 1.5));
                                    break;
                                }
                                case 1: {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info2ViewHolder.image2.getLayoutParams();
                                    layoutParams.width = itemWidth;
                                    layoutParams.height = (int) (itemWidth / 1.5);
                                    info2ViewHolder.image2.setLayoutParams(layoutParams);
                                    info2ViewHolder.image2.setImageUrl(entity.getImgList()[1],
                                            itemWidth, (int) (itemWidth / 1.5));
                                    break;
                                }
                                case 2: {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info2ViewHolder.image3.getLayoutParams();
                                    layoutParams.width = itemWidth;
                                    layoutParams.height = (int) (itemWidth / 1.5);
                                    info2ViewHolder.image3.setLayoutParams(layoutParams);
                                    info2ViewHolder.image3.setImageUrl(entity.getImgList()[2],
                                            itemWidth, (int) (itemWidth / 1.5));
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                case INFO_TYPE_3: {
                    Info3ViewHolder info3ViewHolder = (Info3ViewHolder) holder;
                    // 图片尺寸
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info3ViewHolder.image.getLayoutParams();
                    // The size is applied on every bind even when there is no URL, so the slot
                    // keeps its 3:2 shape.
                    layoutParams.width = itemWidth;
                    layoutParams.height = (int) (itemWidth / 1.5);
                    info3ViewHolder.image.setLayoutParams(layoutParams);

                    if (entity.getImgList() != null && entity.getImgList().length > 0) {
                        info3ViewHolder.image.setImageUrl(entity.getImgList()[0],
                                itemWidth, (int) (itemWidth / 1.5));
                    }
                    // Entity type 5 shows its video time here; every other type hides the label.
                    if (entity.getEntityType() == 5) {
                        info3ViewHolder.timeText.setVisibility(View.VISIBLE);
                        info3ViewHolder.timeText.setText(entity.getVideoTime());
                    } else {
                        info3ViewHolder.timeText.setVisibility(View.GONE);
                    }
                    break;
                }
                // Style 4 has no extra views; only the shared fields below are bound.
                case INFO_TYPE_4: {
                    break;
                }
            }
            // Runs after the type switch for all four card types.
            bindCommonFields((BaseInformationViewHolder) holder, entity);
        }
    }

    /**
     * Fills the fields every card layout shares. Counter, icon and tag visibility are set on every
     * call, because holders are reused across rows.
     */
    private void bindCommonFields(BaseInformationViewHolder holder, InformationEntity entity) {
        // A null or empty title sets no text.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            holder.title.setText(entity.getTitle());
        }
        // The selected state follows the read flag, which ItemClickListener sets on click.
        holder.title.setSelected(entity.isHasRead());

        // 浏览、播放
        String formatString = entity.getEntityType() == 5 ?
                context.getString(R.string.play_format, entity.getViews()) :
                context.getString(R.string.browse_format1, entity.getViews());

        // The text above uses the play format for entity type 5 and the browse format otherwise,
        // both filled with the view count.
        holder.viewCount.setText(formatString);

        // 评论、参与
        if (entity.getEntityType() == 3 || entity.getEntityType() == 4) {
            // Only types 3 and 4 show this count, with the reply format for 3 and the participate
            // format for 4.
            holder.replyCount.setVisibility(View.VISIBLE);
            formatString = context.getString(entity.getEntityType() == 3
                    ? R.string.reply_format1 : R.string.participate_format, entity.getReplyCount());
            holder.replyCount.setText(formatString);
        } else {
            holder.replyCount.setVisibility(View.GONE);
        }

        // The three icons and the tag are reset before the switch turns on the ones this modal
        // type needs.
        holder.adIcon.setVisibility(View.GONE);
        holder.recommendIcon.setVisibility(View.GONE);
        holder.setTopTv.setVisibility(View.GONE);
        holder.tagName.setVisibility(View.VISIBLE);

        // Type 0 shows the source for entity type 1 and the tag otherwise; type 1 shows the source
        // plus the recommend icon; type 2 hides the tag and shows the ad icon; type 3 shows the
        // source plus setTopTv; types 4 and 5 show the tag. Any other value leaves the tag text
        // unchanged.
        switch (entity.getModalType()) {
            case 0: {
                holder.tagName.setText(entity.getEntityType() == 1
                        ? entity.getSource() : entity.getTag());
                break;
            }
            case 1: {
                holder.tagName.setText(entity.getSource());
                holder.recommendIcon.setVisibility(View.VISIBLE);
                holder.recommendIcon.setImageDrawable(recommendDrawable);
                break;
            }
            case 2: {
                holder.tagName.setVisibility(View.GONE);
                holder.adIcon.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                holder.tagName.setText(entity.getSource());
                holder.setTopTv.setVisibility(View.VISIBLE);
                break;
            }
            case 4:
            case 5: {
                holder.tagName.setText(entity.getTag());
                break;
            }
        }
        // A non-empty not-like list shows the close icon, makes the hot area clickable, and hands
        // this entity and the close icon to the holder's listener.
        if (entity.getNotLike() != null && !entity.getNotLike().isEmpty()) {
            holder.closeIcon.setVisibility(View.VISIBLE);
            holder.closeIcon.setImageDrawable(closeDrawable);
            holder.hotAreaListener.setEntity(entity);
            holder.hotAreaListener.setView(holder.closeIcon);
            holder.hotArea.setClickable(true);
            // The adapter-level listener is passed on only when it is set; HotAreaClickListener
            // does nothing without one.
            if (hotAreaListener != null) {
                holder.hotAreaListener.setListener(hotAreaListener);
            }
        } else {
            // With no not-like options, the hot area stops taking clicks.
            holder.hotArea.setClickable(false);
            holder.closeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the wrapper on the first call and appends each non-null view in call order; passing
     * null only makes sure the wrapper exists. Views added later go into the same wrapper the
     * header row shows.
     */
    public void addHeaderView(View headerView) {
        if (this.headerView == null) {
            this.headerView = new LinearLayout(context);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.headerView.setLayoutParams(layoutParams);
            this.headerView.setOrientation(LinearLayout.VERTICAL);
        }
        if (headerView != null) {
            this.headerView.addView(headerView);
        }
    }

    public void setBrowseHereListener(ListContract.RetryListener browseHereListener) {
        this.browseHereListener = browseHereListener;
    }

    public void setHotAreaListener(HotAreaListener hotAreaListener) {
        this.hotAreaListener = hotAreaListener;
    }

    /**
     * This listener is told the bind-time position after a card is tapped.
     */
    public void setItemClickListener(PositionListener positionListener) {
        this.itemClickListener = positionListener;
    }

    /**
     * Card for image style 1: a cover image and a play icon.
     */
    static class Info1ViewHolder extends BaseInformationViewHolder {
        @BindView(R.id.row_image)
        JiaSimpleDraweeView coverImage;
        @BindView(R.id.row_icon)
        ImageView playIcon;

        public Info1ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card for image style 2, with three side-by-side images.
     */
    static class Info2ViewHolder extends BaseInformationViewHolder {
        @BindView(R.id.row_image1)
        JiaSimpleDraweeView image1;
        @BindView(R.id.row_image2)
        JiaSimpleDraweeView image2;
        @BindView(R.id.row_image3)
        JiaSimpleDraweeView image3;

        public Info2ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card for image style 3: one image and a time label.
     */
    static class Info3ViewHolder extends BaseInformationViewHolder {
        @BindView(R.id.row_image)
        JiaSimpleDraweeView image;
        @BindView(R.id.time_text)
        TextView timeText;

        public Info3ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card for image style 4, which binds only the base fields.
     */
    static class Info4ViewHolder extends BaseInformationViewHolder {

        public Info4ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Browse-here row; its click handler is attached in onCreateViewHolder.
     */
    static class BrowseHereViewHolder extends RecyclerView.ViewHolder {

        public BrowseHereViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by the four card holders; the binding fills the annotated fields in the constructor.
     */
    static class BaseInformationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Made once per holder and re-pointed at a new entity on each bind.
         */
        HotAreaClickListener hotAreaListener;
        ItemClickListener itemListener;

        @BindView(R.id.row_title)
        TextView title;
        @BindView(R.id.text_view1)
        TextView tagName;
        @BindView(R.id.text_view2)
        TextView replyCount;
        @BindView(R.id.text_view3)
        TextView viewCount;
        @BindView(R.id.text_view4)
        TextView setTopTv;
        @BindView(R.id.icon_left)
        ImageView adIcon;
        @BindView(R.id.icon_right)
        ImageView recommendIcon;
        @BindView(R.id.icon_close)
        ImageView closeIcon;
        @BindView(R.id.hot_area)
        View hotArea;

        public BaseInformationViewHolder(View itemView) {
            super(itemView);
            // Binding must run first, because hotArea is null until ButterKnife.bind fills it.
            ButterKnife.bind(this, itemView);

            hotAreaListener = new HotAreaClickListener();
            hotArea.setOnClickListener(hotAreaListener);

            itemListener = new ItemClickListener();
            itemView.setOnClickListener(itemListener);
        }
    }

    /**
     * Opens a tapped card. Entity, position and listener are set by onBindViewHolder, and a tap
     * before any bind does nothing because entity is still null.
     */
    static class ItemClickListener implements View.OnClickListener {
        private PositionListener listener;
        private InformationEntity entity;
        private int position;

        public void setEntity(InformationEntity entity) {
            this.entity = entity;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setListener(PositionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (entity != null) {
                // The entity is marked read first, so the next bind shows the title as selected.
                entity.setHasRead(true);
                // Entity type 1 outside modal type 2 opens ArticleDetailActivity with its id and
                // link; every other row goes through UrlRouter with the link.
                if (entity.getEntityType() == 1 && entity.getModalType() != 2) {
                    view.getContext().startActivity(
                            ArticleDetailActivity.newIntent(view.getContext(), entity.getId(), entity.getLink()));
                } else {
                    UrlRouter.navigate(view.getContext(), entity.getLink());
                }
                // Passes the position stored at bind time, which can differ from the current
                // position if rows have moved since.
                if (listener != null) {
                    listener.onItemChanged(position);
                }
            }
        }
    }

    /**
     * Handles taps on a card's close area by asking the adapter-level listener to show the
     * not-interested popup.
     */
    static class HotAreaClickListener implements View.OnClickListener {
        private HotAreaListener listener;
        private InformationEntity entity;
        /**
         * The row's close icon, handed to the popup call instead of the tapped area.
         */
        private View view;

        public void setEntity(InformationEntity entity) {
            this.entity = entity;
        }

        public void setListener(HotAreaListener listener) {
            this.listener = listener;
        }

        public void setView(View view) {
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            // Needs both the listener and the close icon; bindCommonFields sets the entity and the
            // icon together, so the entity is set whenever the icon is.
            if (listener != null && this.view != null) {
                // Passes 0 for image style 3 and 1 for every other style.
                listener.showNotInterestPopup(this.view, entity, entity.getImgStyle() == 3
                        ? 0 : 1);
            }
        }
    }

}
