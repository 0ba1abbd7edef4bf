/*
 * Feeds a list of articles into a RecyclerView, with an optional single caller-supplied header
 * view at position 0. The header shifts every article down one place, so item count, view type and
 * binding all check hasHeader to map adapter positions back onto dataList indexes. Article rows
 * are inflated from the row layout and filled with title, source, view count and image, and
 * tapping a row hands its article to the listener.
 */
package com.selsavex.zixun.ui.raiders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.article.ArticleEntity;
import com.selsavex.zixun.ui.base.adapter.BaseRecyclerAdapter;

public class RaidersListAdapter extends BaseRecyclerAdapter<ArticleEntity, RecyclerView.ViewHolder> {
    private View mHeaderView;
    private OnArticleClickListener mListener;
    /**
     * createHolder compares these two ids to tell a header request from an article row.
     */
    private int mItemViewType = 1000;
    private int mHeaderViewType = 1001;

    public RaidersListAdapter(Context context, OnArticleClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? mHeaderViewType : mItemViewType;
    }

    @Override
    public int getItemCount() {
        // Example: with a header and three articles the count is 4; with no data list and no
        // header it is 0.
        int count = (dataList == null) ? 0 : dataList.size();
        if (hasHeader()) {
            count ++;
        }
        return count;
    }

    private boolean hasHeader() {
        return mHeaderView != null;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    public void setHeaderView(View headerView) {
        if (hasHeader()) {
            // Only one header is allowed, so a second call throws instead of replacing the first.
            // A null argument fails at the layout params call.
            throw new IllegalStateException("hearview has already exists!");
        } else {
            headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            mHeaderView = headerView;
            notifyItemInserted(0);
            notifyDataSetChanged();
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(final ViewGroup parent, int viewType) {
        // The header holder wraps the very view passed to setHeaderView rather than inflating one,
        // since at most one header position exists.
        return viewType == mHeaderViewType ? new HeaderViewHolder(mHeaderView)
                : new ArticleListViewHolder(LayoutInflater.from(context).inflate(R.layout.raiders_list_item, parent, false));
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header rows are left exactly as the caller built them; only article rows are filled
        // here.
        if (!isHeaderPosition(position)) {
            // Example: with a header, adapter position 2 becomes dataList index 1.
            position = hasHeader() ? position - 1 : position;
            final ArticleEntity article = dataList.get(position);
            ArticleListViewHolder holder = (ArticleListViewHolder) viewHolder;
            holder.mTvTitle.setText(article.getTitle());
            holder.mTvViewSource.setText(article.getSource());
            holder.mTvViewCount.setText(MyApp.getInstance().getResources().getString(R.string.view_count, article.getViewCount()));
            holder.mIvImg.setImageUrl(article.getImg(), holder.mIvImg.getWidth(), holder.mIvImg.getHeight());
            // The click listener is set again on every bind, so a recycled row reports the article
            // it now shows rather than an earlier one. When no listener was given, taps are
            // ignored.
            holder.mViewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onArticleClick(article);
                    }
                }
            });
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ArticleListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_source)
        TextView mTvViewSource;
        @BindView(R.id.tv_view_count)
        TextView mTvViewCount;
        @BindView(R.id.iv_img)
        JiaSimpleDraweeView mIvImg;
        @BindView(R.id.layout_item)
        View mViewItem;

        public ArticleListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnArticleClickListener {
        void onArticleClick(ArticleEntity articleEntity);
    }
}
