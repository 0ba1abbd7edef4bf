/*
 * Draws a five-stop step track for a list of stages. Stops before the selected one get a thin
 * light line and small light circles. Stops after it get a thicker translucent accent line and
 * accent circles. The selected stop is a large accent circle with a bitmap, and each stop has a
 * label below it. setStateList cuts a five-item window out of a stage list, fills steps and sets
 * selectIndex; onMeasure places the points, and onDraw reads points, steps and selectIndex.
 */
package com.selsavex.zixun.widget.wgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.HomePageEntity;

import java.util.List;

public class DrawStepView extends View {

    /**
     * Decoded once per instance and drawn centred on the selected stop.
     */
    private Bitmap mBitmap;
    private static final float MIN_ALAPHT = 0.5f;
    /**
     * These sizes are static but not final: init overwrites them with pixel values from the
     * density, so every instance shares the last values written.
     */
    private static float SELECT_TEXTSIZE = 18f;
    private static float UNSELECT_TEXTSIZE = 15f;
    private static final int LEFT_LINE_COLOR = Color.parseColor("#F3F3F3");
    private static final int LEFT_CICLE_COLOR = Color.parseColor("#F5F5F5");
    private static float LEFT_LINE_HEIGHT = 2f;
    private static final int RIGHT_LINE_COLOR = Color.parseColor("#26FC9E18");
    private static final int RIGHT_CICLE_COLOR = Color.parseColor("#D37422");
    private static float RIGHT_LINE_HEIGHT = 5f;
    private static float CIRCLE_RADIS = 12.5F;
    private static float SELECT_CIRCLE_RADIS = 29f;
    private static final int SELET_TEXT_COLOR = Color.parseColor("#333333");
    private static final int UNSELET_TEXT_COLOR = Color.parseColor("#666666");
    private static final int WHITE_COLOR = Color.parseColor("#FFFFFF");
    private TextPaint mPaint;
    private Paint circlePaint;
    private Paint linePaint;
    private float textOffsetY;
    /**
     * Must stay within 0..4, because it indexes both points and steps.
     */
    private int selectIndex = 3;
    /**
     * Five labels, one for each point; setStateList fills them only from lists of at least five
     * stages.
     */
    private String[] steps = {"", "", "", "", ""};
    private Point[] points = new Point[5];

    public DrawStepView(Context context) {
        super(context);
        init(context);
    }

    public DrawStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        SELECT_TEXTSIZE = 18f * density;
        UNSELECT_TEXTSIZE = 15f * density;
        LEFT_LINE_HEIGHT = 2f * density;
        RIGHT_LINE_HEIGHT = 5f * density;
        // The dp constants are halved here to get radii. Example: density 2 gives a small radius
        // of 12.5px and a selected radius of 29px.
        CIRCLE_RADIS = 12.5f * density / 2;
        SELECT_CIRCLE_RADIS = 29f * density / 2;
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.right);
        }
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.DITHER_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(SELET_TEXT_COLOR);
        mPaint.setTextSize(SELECT_TEXTSIZE);
        // Half of descent plus ascent, which is negative because ascent is negative; it is used to
        // move between the label baseline and its centre line.
        textOffsetY = (mPaint.descent() + mPaint.ascent()) / 2;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.DITHER_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.DITHER_FLAG);
        linePaint.setColor(RIGHT_LINE_COLOR);
        // Points are made once so onMeasure can reset them in place with set.
        for (int i = 0; i < points.length; i++) {
            Point p = new Point();
            points[i] = p;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < points.length; i++) {
            // Stops sit at the odd tenths of the width. Example: width 1000 gives x = 100, 300,
            // 500, 700, 900, and y is the selected radius so the large circle touches the top.
            points[i].set(width / 10 + i * 2 * width / 10, (int) SELECT_CIRCLE_RADIS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = canvas.save();
        if (selectIndex > 0) {
            linePaint.setColor(LEFT_LINE_COLOR);
            // Light segments join each pair of stops from the first stop up to the selected one,
            // and a lead-in runs from the left edge to the first stop.
            for (int i = selectIndex; i > 0; i--) {
                canvas.drawRect(points[i - 1].x, points[i - 1].y - LEFT_LINE_HEIGHT / 2, points[i].x, points[i].y + LEFT_LINE_HEIGHT / 2, linePaint);
            }
            canvas.drawRect(0, points[0].y - LEFT_LINE_HEIGHT / 2, points[0].x, points[0].y + LEFT_LINE_HEIGHT / 2, linePaint);
            circlePaint.setColor(LEFT_CICLE_COLOR);
            // Small circles go only on stops before the selected one; the selected stop is painted
            // later.
            for (int i = selectIndex; i > 0; i--) {
                canvas.drawCircle(points[i - 1].x, points[i - 1].y, CIRCLE_RADIS, circlePaint);
            }
        } else {
            linePaint.setColor(WHITE_COLOR);
            // With the first stop selected there are no earlier stops, so a white block from the
            // top to the first stop is painted over its left side.
            canvas.drawRect(0, 0, points[0].x, points[0].y + LEFT_LINE_HEIGHT / 2, linePaint);
        }
        if (selectIndex + 1 < points.length) {
            linePaint.setColor(RIGHT_LINE_COLOR);
            // Accent segments run from the selected stop to the last stop, and a tail runs from
            // the last stop to the right edge.
            for (int i = selectIndex; i + 1 < points.length; i++) {
                canvas.drawRect(points[i].x, points[i].y - RIGHT_LINE_HEIGHT / 2, points[i + 1].x, points[i + 1].y + RIGHT_LINE_HEIGHT / 2, linePaint);
            }
            canvas.drawRect(points[points.length - 1].x, points[points.length - 1].y - RIGHT_LINE_HEIGHT / 2, getMeasuredWidth(), points[points.length - 1].y + RIGHT_LINE_HEIGHT / 2, linePaint);
            circlePaint.setColor(RIGHT_CICLE_COLOR);
            for (int i = selectIndex + 1; i < points.length; i++) {
                canvas.drawCircle(points[i].x, points[i].y, CIRCLE_RADIS, circlePaint);
            }
        } else {
            linePaint.setColor(WHITE_COLOR);
            canvas.drawRect(points[points.length - 1].x, points[points.length - 1].y - RIGHT_LINE_HEIGHT / 2, getMeasuredWidth(), points[points.length - 1].y + RIGHT_LINE_HEIGHT / 2, linePaint);
        }
        // Drawn after the lines and small circles so it covers the line ends at the selected stop.
        circlePaint.setColor(RIGHT_CICLE_COLOR);
        canvas.drawCircle(points[selectIndex].x, points[selectIndex].y, SELECT_CIRCLE_RADIS, circlePaint);
        canvas.drawBitmap(mBitmap, points[selectIndex].x - mBitmap.getWidth() / 2, points[selectIndex].y - mBitmap.getHeight() / 2, null);
        mPaint.setTextSize(SELECT_TEXTSIZE);
        mPaint.setColor(SELET_TEXT_COLOR);
        canvas.drawText(steps[selectIndex], points[selectIndex].x, getMeasuredHeight() - mPaint.descent(), mPaint);
        // This still uses the selected text size's descent, so textTopY + textOffsetY equals the
        // selected label's baseline and every label shares one baseline.
        float textTopY = getMeasuredHeight() - mPaint.descent() - textOffsetY;
        if (selectIndex + 1 < points.length) {
            mPaint.setTextSize(UNSELECT_TEXTSIZE);
            mPaint.setColor(UNSELET_TEXT_COLOR);
            for (int i = selectIndex; i + 1 < points.length; i++) {
                canvas.drawText(steps[i + 1], points[i + 1].x, textTopY + textOffsetY, mPaint);
            }
        }

        if (selectIndex > 0) {
            mPaint.setTextSize(UNSELECT_TEXTSIZE);
            mPaint.setColor(UNSELET_TEXT_COLOR);
            for (int i = selectIndex; i > 0; i--) {
                canvas.drawText(steps[i - 1], points[i - 1].x, textTopY + textOffsetY, mPaint);

            }
        }
        canvas.restoreToCount(count);
    }

    /**
     * Example: 8 stages with index 4 selected gives window 2..6 and selectIndex 2; index 6 gives
     * window 3..7 and selectIndex 3; index 1 gives window 0..4 and selectIndex 1. When no stage is
     * selected, index stays 0.
     */
    public void setStateList(List<HomePageEntity.StageListBean> stateList) {
        if (stateList == null || stateList.size() < 5) {
            return;
        }
        int index = 0;
        for (int i = 0; i < stateList.size(); i++) {
            if (stateList.get(i).isIsSelected()) {
                index = i;
                break;
            }
        }
        if (index == 0 || index == 1) {
            for (int i = 0; i < steps.length; i++) {
                steps[i] = stateList.get(i).getName();
            }
            setSelectIndex(index);
        } else if (index == stateList.size() - 1 || index == stateList.size() - 2) {
            for (int i = 0; i < steps.length; i++) {
                steps[i] = stateList.get(stateList.size() + i - steps.length).getName();
            }
            setSelectIndex(index - stateList.size() + steps.length);
        } else {
            for (int i = 0; i < steps.length; i++) {
                steps[i] = stateList.get(index - 2 + i).getName();
            }
            setSelectIndex(2);
        }
    }

    public int getRightLineColor(int index) {
        int colorResult = RIGHT_LINE_COLOR;
        // The shifts clear the top byte, keeping the RGB of RIGHT_LINE_COLOR, and the alpha
        // computed from the distance to selectIndex replaces it.
        colorResult = colorResult << 8 >>> 8;
        int alpthRESULT = (int) (255 * getAlpth(index));
        colorResult |= alpthRESULT << 24;
        return colorResult;
    }

    private float getAlpth(int index) {
        // Example: selectIndex 2, index 4: |1 - 0.5|*0.5 + 0.5 = 0.75; index equal to selectIndex
        // gives 1.0.
        return Math.abs(1 - (float) (index - selectIndex) / 4) * 0.5f + MIN_ALAPHT;
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
        // Asks for a redraw, so the new selection shows on the next frame.
        invalidate();
    }
}
