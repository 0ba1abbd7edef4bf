/*
 * Adds tap reporting to the image view by feeding every touch event to a GestureDetector that each
 * constructor creates. The detector's callbacks read the two listener fields only when a gesture
 * happens, so listeners can be set or replaced at any time after construction.
 */
package com.selsavex.common.fresco.drawee_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.selsavex.common.fresco.photo.OnPhotoTapListener;
import com.selsavex.common.fresco.photo.OnViewTapListener;

/**
 * A drawee view for full-screen photos that reports single taps, as a position in the view
 * (OnViewTapListener) and as a fraction of its size (OnPhotoTapListener).
 */
public class JiaPhotoDraweeView extends JiaSimpleDraweeView {

    private GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public JiaPhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public JiaPhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public JiaPhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event so the rest of the gesture reaches this
                // view; with no listener set, the detector leaves the touch alone.
                return photoTapListener != null || viewTapListener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(JiaPhotoDraweeView.this, e.getX(), e.getY());
                }
                // The size guard avoids dividing by zero before layout. Example: a tap at x 540 in
                // a view 1080 pixels wide reports 0.5.
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    photoTapListener.onPhotoTap(JiaPhotoDraweeView.this,
                            e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first and on every event, so it sees the whole gesture even when the
        // superclass handles it.
        boolean handled = tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
