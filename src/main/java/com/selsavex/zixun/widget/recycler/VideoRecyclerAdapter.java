/*
 * Feeds a RecyclerView grid with the picked images and videos held in urls. While there are fewer
 * entries than ImageSizeDefault, one extra add cell follows them. The cell side length is computed
 * once in the constructor and applied to every bound view. Each holder reports taps back through
 * this adapter's OnPictureActionListener methods: the add cell goes to navigateToPickImage and
 * other cells go to showLargeImage. onDeleteClick removes the entry, adjusts localPostion and
 * refreshes the count through listener.
 */
package com.selsavex.zixun.widget.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.zixun.R;
import com.selsavex.zixun.util.VideoUtils;
import com.selsavex.zixun.viewholder.PictureViewHolder;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.ui.wenda.WriteReplyActivity;
import com.alvanex.Logger;

import java.util.ArrayList;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<PictureViewHolder> implements PictureViewHolder.OnPictureActionListener {
    /**
     * Maximum number of cells; once urls reaches it the add cell disappears. It is also the
     * initial capacity of urls, which does not cap the list's size.
     */
    public int ImageSizeDefault = 9;
    private final ArrayList<ImageEntity> urls = new ArrayList<ImageEntity>(ImageSizeDefault);
    int width = 0;
    /**
     * Goes down by one for each deleted entry whose url starts with http, and never goes below 0.
     */
    public int localPostion = 0;
    private Drawable drawable;
    public interface OnAddImageClickListener {
        void navigateToPickImage();
        void showLargeImage(int position);
        void setImageCountHit();
    }

    public OnAddImageClickListener listener;
    private Context context;

    public VideoRecyclerAdapter(Context context) {
        this.context = context;
        Resources res = context.getResources();
        float gap = 4.0f;
        // Four cells share the screen width after four dp14 gaps are taken off; e.g. a 1080px
        // screen with dp14 at 42px gives (1080 - 168) / 4 = 228px per side.
        float dpGap = res.getDimension(R.dimen.dp14) * gap;
        width = (int) ((res.getDisplayMetrics().widthPixels - dpGap) / 4);
        drawable = ContextCompat.getDrawable(context,R.drawable.ic_photo_add);
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PictureViewHolder holder = new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_write_diary_picture, parent, false), this);
        return holder;
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        // Positions below urls.size() are real entries; the one position equal to urls.size() is
        // the add cell.
        if (position < urls.size()) {
            ImageEntity m = urls.get(position);
            if (m.isVideo()) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.videoIcon.setVisibility(View.VISIBLE);
                // A video shows a frame pulled from the file at its url instead of loading the url
                // as an image.
                holder.imageView.setImageBitmap(VideoUtils.extractFrame(m.getUrl()));
            } else {
                holder.videoIcon.setVisibility(View.GONE);
                holder.imageView.setImageUrl(urls.get(position).getUrl(), width, width);
            }
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.width = width;
            params.height = width;
            holder.imageView.setLayoutParams(params);
            holder.imageView.getHierarchy().setPlaceholderImage(R.drawable.bg_default_small);
            holder.deleteView.setVisibility(View.VISIBLE);
            return;
        } else {
            // The slot after the last image is the "add" button
            holder.deleteView.setVisibility(View.GONE);
            holder.imageView.getHierarchy().setPlaceholderImage(drawable);
            // Clearing the URI drops any image left from an earlier binding of this recycled
            // holder, so the add placeholder shows through.
            holder.imageView.setImageURI("");
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.width = width;
            params.height = width;
            holder.imageView.setLayoutParams(params);
            holder.videoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With a cap of 9, three entries give 4 cells (3 plus add) and nine entries give 9 cells
        // with no add cell.
        return urls.size() < ImageSizeDefault ? urls.size() + 1 : ImageSizeDefault;
    }

    /**
     * Returns the adapter's own list, so any change made through it needs a matching notify call.
     */
    public ArrayList<ImageEntity> getUrls() {
        return urls;
    }

    /**
     * New list holding only the non-video entries, in the same order.
     */
    public ArrayList<ImageEntity> getImageUrls() {
        ArrayList<ImageEntity> arrayList = new ArrayList<>();
        if (urls != null) {
            for (ImageEntity entity : urls) {
                if (!entity.isVideo()) {
                    arrayList.add(entity);
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onDeleteClick(View view, int position) {
        Logger.error("wwresult", "positon" + position);
        String url = urls.get(position).getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                localPostion--;
                if (localPostion < 0) {
                    localPostion = 0;
                }
            }
        }
        urls.remove(position);
        notifyItemRemoved(position);
        // When the list drops from full to one below the cap, the add cell comes back at index
        // ImageSizeDefault - 1; e.g. with cap 9, deleting from 9 leaves 8 and inserts position 8.
        if (urls.size() + 1 == ImageSizeDefault) {
            notifyItemInserted(ImageSizeDefault - 1);
        }
        // Requires the adapter's context to be a WriteReplyActivity; otherwise the cast throws.
        if (urls.size() == 0) {
            ((WriteReplyActivity) context).onImageListEmpty();
        }
        if (listener != null) {
            listener.setImageCountHit();
        }
    }

    @Override
    public void onImageClick(View view, int position) {
        if (listener != null) {
            if (position == urls.size()) {
                listener.navigateToPickImage();
            } else {
                listener.showLargeImage(position);
            }
        }
    }

    public void setImageSizeDefault(int imageSizeDefault) {
        // Only changes the cap; no notify call is made, so the cell count follows on the next
        // getItemCount.
        this.ImageSizeDefault = imageSizeDefault;
    }

    public void setOnAddImageClickListener(OnAddImageClickListener listener) {
        this.listener = listener;
    }

}
