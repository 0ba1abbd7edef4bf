/*
 * Finds a grid cell's views once and forwards taps on the picture and the delete button to one
 * listener.
 */
package com.selsavex.zixun.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

/**
 * One cell of a picked-picture grid (layout_write_diary_picture): the picture, its delete button
 * and the video mark. Taps go to the listener with the holder's adapter position.
 */
public class PictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface OnPictureActionListener {
        void onDeleteClick(View view, int position);

        void onImageClick(View view, int position);
    }

    public JiaSimpleDraweeView imageView;
    public View deleteView;
    public View videoIcon;
    /**
     * Required: onClick calls it without a null check.
     */
    private OnPictureActionListener listener;

    public PictureViewHolder(View itemView, OnPictureActionListener listener) {
        super(itemView);
        this.listener = listener;
        imageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.picture_image);
        deleteView = itemView.findViewById(R.id.picture_delete);
        videoIcon = itemView.findViewById(R.id.picture_video);
        imageView.setOnClickListener(this);
        // The video mark is not wired, so taps on it report nothing.
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == deleteView) {
            // getAdapterPosition() returns NO_POSITION (-1) while the item's removal is still
            // pending, so the listener can receive -1.
            listener.onDeleteClick(view, getAdapterPosition());
        } else {
            // The only other view given this listener is the picture.
            listener.onImageClick(view, getAdapterPosition());
        }
    }
}
