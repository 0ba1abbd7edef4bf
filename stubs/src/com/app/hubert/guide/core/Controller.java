// Stand-in for NewbieGuide's Controller: shows the pages of a guide one by one over the activity's content, a tap moving to the next.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

/**
 * A guide is shown at most showCounts times per label; the count is kept in shared preferences.
 */
public class Controller {
    private static final String PREFERENCES = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final List<GuidePage> guidePages;
    private final OnGuideChangedListener listener;
    private final SharedPreferences preferences;

    private FrameLayout overlay;
    private int current;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        showCounts = builder.showCounts;
        guidePages = builder.guidePages;
        listener = builder.onGuideChangedListener;
        preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void show() {
        final int shown = preferences.getInt(label, 0);
        // An empty page list makes show do nothing in this stub, while NewbieGuide's Controller
        // throws an IllegalStateException when there are no pages.
        if (shown >= showCounts || guidePages.isEmpty() || overlay != null) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Posted so the highlighted views have been laid out when their bounds are read.
        content.post(new Runnable() {
            @Override
            public void run() {
                overlay = new FrameLayout(activity);
                overlay.setClickable(true);
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPage(current + 1);
                    }
                });
                content.addView(overlay, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                preferences.edit().putInt(label, shown + 1).apply();
                showPage(0);
                if (listener != null) {
                    listener.onShowed(Controller.this);
                }
            }
        });
    }

    /**
     * Showing past the last page removes the guide.
     */
    public void showPage(int position) {
        if (overlay == null) {
            return;
        }
        if (position >= guidePages.size()) {
            remove();
            return;
        }
        current = position;
        GuidePage page = guidePages.get(position);
        overlay.removeAllViews();
        overlay.addView(new MaskView(activity, page.getHighLights()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getLayoutResId() != 0) {
            LayoutInflater.from(activity).inflate(page.getLayoutResId(), overlay, true);
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    /**
     * Dims the whole screen except holes over the highlighted views.
     */
    private static class MaskView extends View {
        private final List<HighLight> highLights;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, List<HighLight> highLights) {
            super(context);
            this.highLights = highLights;
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            for (HighLight highLight : highLights) {
                RectF rect = highLight.getRectF(this);
                if (highLight.getShape() == HighLight.Shape.CIRCLE) {
                    float radius = Math.max(rect.width(), rect.height()) / 2;
                    canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
                } else {
                    canvas.drawRect(rect, clearPaint);
                }
            }
        }
    }
}
