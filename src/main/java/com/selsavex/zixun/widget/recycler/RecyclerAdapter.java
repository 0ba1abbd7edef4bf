/*
 * Adapter for a grid of picked pictures and videos that shows a trailing "add" cell until the list
 * reaches ImageSizeDefault entries. Each holder reports clicks back here. A tap on the add cell
 * asks the listener to open the picker, and a tap on a picture asks it to show that picture large.
 * A delete removes the entry, notifies the removal and calls the listener. Cells are square, sized
 * once in the constructor from the screen width.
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
import com.selsavex.zixun.viewholder.PictureViewHolder;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.ui.wenda.WriteReplyActivity;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<PictureViewHolder> implements PictureViewHolder.OnPictureActionListener {

    /**
     * The maximum number of cells, counting the add cell while it shows.
     */
    public int ImageSizeDefault = 9;

    /**
     * This is the live list of entries. getUrls hands it out directly, so callers that change it
     * must notify the adapter themselves.
     */
    private final ArrayList<ImageEntity> urls = new ArrayList<>(ImageSizeDefault);

    int width = 0;

    private Context context;

    private Drawable drawable;

    /**
     * Decremented when an http URL is deleted and never allowed below 0.
     */
    public int localPostion = 0;
    public OnAddImageClickListener listener;


    public RecyclerAdapter(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        // Four columns share the screen width minus four dp14 gaps. For example, on a 1080 px
        // screen where dp14 is 42 px, each cell is (1080 - 168) / 4 = 228 px.
        width = (int) ((resources.getDisplayMetrics().widthPixels - resources.getDimension(R.dimen.dp14) * 4) / 4);
        drawable = ContextCompat.getDrawable(context,R.drawable.ic_photo_add);
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int p2) {
        return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_write_diary_picture, parent, false), this);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {

        // Positions below the list size are entries; the position equal to urls.size() is the add
        // cell.
        if (position < urls.size()) {
            ImageEntity entity = urls.get(position);
            // Videos are loaded with setLocalImage, while pictures use setImageUrl at the cell
            // size.
            if (entity.isVideo()) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.imageView.setLocalImage(entity.getUrl());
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
        } else {
            // trailing slot: the "add picture" button
            holder.deleteView.setVisibility(View.GONE);
            // The add icon drawable is shown as the placeholder of the add cell.
            holder.imageView.getHierarchy().setPlaceholderImage(drawable);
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
        // Example with a limit of 9: 3 entries give 4 cells, the last being the add cell, while 9
        // entries give 9 cells and no add cell.
        return urls.size() < ImageSizeDefault ? urls.size() + 1 : ImageSizeDefault;
    }

    public ArrayList<ImageEntity> getUrls() {
        return this.urls;
    }

    /**
     * Returns a new list of the non-video entries and leaves urls untouched.
     */
    public ArrayList<ImageEntity> getImageUrls() {
        ArrayList<ImageEntity> result = new ArrayList<>();
        if (urls != null) {
            for (ImageEntity entity : urls) {
                if (!entity.isVideo()) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    @Override
    public void onDeleteClick(View v, int position) {
        String url = urls.get(position).getUrl();

        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            localPostion--;
            if (localPostion < 0) {
                localPostion = 0;
            }
        }
        urls.remove(position);
        notifyItemRemoved(position);
        // If the list was full, removing one entry brings the add cell back at the last position.
        // With a limit of 9, deleting from 9 entries leaves 8 and inserts cell 8.
        if (urls.size() + 1 == ImageSizeDefault) {
            notifyItemInserted(ImageSizeDefault - 1);
        }
        // An empty list is reported to the hosting WriteReplyActivity when that is the context.
        if (urls.size() == 0 && context instanceof WriteReplyActivity) {
            ((WriteReplyActivity)context).onImageListEmpty();
        }
        if (listener != null) {
            listener.setImageCountHit();
        }

    }

    @Override
    public void onImageClick(View position, int p) {
        if (listener != null) {
            // A position equal to the list size is the add cell; when the list is full, no cell
            // has that position.
            if (p == urls.size()) {
                listener.navigateToPickImage();
            } else {
                listener.showLargeImage(p);
            }
        }

    }

    /**
     * Changes the limit without notifying the adapter, and the list's current contents are kept.
     */
    public void setImageSizeDefault(int imageSizeDefault) {
        ImageSizeDefault = imageSizeDefault;
    }


    public interface OnAddImageClickListener {

        public void navigateToPickImage();

        public void showLargeImage(int pos);

        public void setImageCountHit();
    }

    public void setOnAddImageClickListener(OnAddImageClickListener listener1) {
        this.listener = listener1;
    }
}
