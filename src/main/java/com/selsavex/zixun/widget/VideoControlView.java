/*
 * Builds a fixed row of a progress bar and six text buttons in code and shows or hides the
 * preview-only ones by type. Each tap becomes one listener call. The record button toggles a
 * recording flag kept in this view and times the recording itself.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The button bar of the video record and preview screens. Type 0 is recording (close, record,
 * switch camera, import), type 1 is preview (the same plus delete, submit). Each button
 * reports to the OnViewControlListener; screens override the calls they handle.
 */
public class VideoControlView extends LinearLayout implements View.OnClickListener {

    /**
     * Abstract with empty bodies, so a screen overrides only the calls it needs.
     */
    public static abstract class OnViewControlListener {
        public void startVideo() {
        }

        public void stopVideo() {
        }

        public void finishRecord(float time) {
        }

        public void closeActivity() {
        }

        public void switchVideo() {
        }

        public void submitVideo() {
        }

        public void improtVideo() {
        }

        public void delReturnRecord() {
        }
    }

    private final ProgressBar progressBar;
    private final TextView closeView;
    private final TextView recordView;
    private final TextView switchView;
    private final TextView importView;
    private final TextView deleteView;
    private final TextView submitView;
    private OnViewControlListener listener;
    private boolean recording;
    /**
     * Wall-clock start of the current recording, read when the second tap stops it.
     */
    private long recordStart;

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        closeView = addButton(context, "\u00d7");
        recordView = addButton(context, "\u25cf");
        switchView = addButton(context, "\u21c4");
        importView = addButton(context, "+");
        deleteView = addButton(context, "\u232b");
        submitView = addButton(context, "\u2713");
        // Starts in the recording layout.
        setType(0);
    }

    private TextView addButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(this);
        // Width 0 with weight 1 gives the six buttons equal shares of the width left beside the
        // progress bar.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setOnViewControlListener(OnViewControlListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        // Only type 1 shows delete and submit. 0 or any other value hides them, and the other
        // buttons stay visible.
        int previewOnly = type == 1 ? VISIBLE : GONE;
        deleteView.setVisibility(previewOnly);
        submitView.setVisibility(previewOnly);
    }

    public void setProgressBarGon() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            // Without a listener, taps are ignored and the recording flag does not change.
            return;
        }
        if (v == closeView) {
            listener.closeActivity();
        } else if (v == recordView) {
            // The flag changes only here, so each handled tap alternates start and stop regardless
            // of setType().
            if (!recording) {
                recording = true;
                recordStart = System.currentTimeMillis();
                listener.startVideo();
            } else {
                recording = false;
                listener.stopVideo();
                // Elapsed time in seconds as a float: 2500 ms between the two taps gives 2.5.
                listener.finishRecord((System.currentTimeMillis() - recordStart) / 1000f);
            }
        } else if (v == switchView) {
            listener.switchVideo();
        } else if (v == importView) {
            listener.improtVideo();
        } else if (v == deleteView) {
            listener.delReturnRecord();
        } else if (v == submitView) {
            listener.submitVideo();
        }
    }
}
