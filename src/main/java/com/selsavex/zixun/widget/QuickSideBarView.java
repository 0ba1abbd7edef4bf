/*
 * A vertical index bar that draws a list of short labels centered in its height, marks the current
 * one with a colored circle or pill, and reports touches. onMeasure stores the size, onDraw works
 * out the start y that centers the block and paints each item, and dispatchTouchEvent turns a
 * touch y into an index using that same start and item height. setLetters replaces the labels and
 * setCurrPost highlights one by its text; OnSideBarListener gets label changes and touch start and
 * end.
 */
package com.selsavex.zixun.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selsavex.zixun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带索引的sidebar
 */

public class QuickSideBarView extends View {
    private Paint mPaint = new Paint();
    private Paint mCirclePaint = new Paint();
    private int mTextColor = Color.parseColor("#FFCCCCCC");
    private int mTextColorCurr = Color.parseColor("#FFFEFEFE");
    /**
     * 0 is fully transparent, so items that are not current get no visible background.
     */
    private int mCircleColor = 0;
    private int mCircleColorCurr = Color.parseColor("#FFDC0000");
    private float mTextSize;
    private int mWidth;
    private int mHeight;
    private List<String> mData = new ArrayList<>();
    /**
     * -1 means nothing is highlighted; setCurrPost also sets it to -1 when the label is not in the
     * list.
     */
    private int mCurrentPosition = -1;
    /**
     * Set in onDraw and reused by dispatchTouchEvent, so touch mapping only matches the drawing
     * after at least one draw; before that it is 0.
     */
    private float mItemStartY;
    private float mItemHeight;

    public QuickSideBarView(Context context) {
        super(context);
        init(context);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.quick_sidebar_text_size);
        mItemHeight = context.getResources().getDimension(R.dimen.quick_sidebar_item_height);

        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSize);
        mPaint.setFakeBoldText(true);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mCirclePaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, height 1000 and 10 items of 60 give a start of (1000 - 600) / 2 = 200. If
        // the items are taller than the view, the start is negative.
        mItemStartY = (mHeight - mData.size() * mItemHeight) / 2;
        for (int i = 0; i < mData.size(); i++) {
            if (i == mCurrentPosition) {
                mPaint.setColor(mTextColorCurr);
                mCirclePaint.setColor(mCircleColorCurr);
            } else {
                mPaint.setColor(mTextColor);
                mCirclePaint.setColor(mCircleColor);
            }
            Rect bounds = new Rect();
            mPaint.getTextBounds(mData.get(i), 0, mData.get(i).length(), bounds);

            // Left x that centers the text across the bar's width, cut to whole pixels.
            float w = (int) ((mWidth - bounds.width()) * 0.5);
            // drawText takes this as the baseline: the item top plus half the height left over
            // beside the text, moved down by mItemStartY.
            float y = mItemHeight * i + (int) ((mItemHeight - bounds.height()) * 0.5);
            y += mItemStartY;
            // A one-character label gets a single 20px-radius circle centered on the bar, 10px
            // above the baseline. Longer labels get a pill made of a circle at each end and a
            // rectangle between them.
            if (mData.get(i).length() == 1) {
                canvas.drawCircle(mWidth / 2, y - 10, 20, mCirclePaint);
            } else {
                canvas.drawCircle(10 + w, y - 10, 20, mCirclePaint);
                canvas.drawCircle(mWidth - 10 - w, y - 10, 20, mCirclePaint);
                canvas.drawRect(new RectF(10 + w, (int) (y - 30), bounds.width() + w - 10, (int) (y + 10)), mCirclePaint);
            }
            canvas.drawText(mData.get(i), w, y, mPaint);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = this.mCurrentPosition;
        // Uses the same geometry as onDraw. For example, with start 200 and item height 60, y 330
        // gives 130 / 60 = 2. A touch up to one item above the start still gives 0, because the
        // int cast rounds toward zero: -30 / 60 = -0.5 becomes 0.
        int position = (int) ((y - mItemStartY) / mItemHeight);
        switch (action) {
            // Lifting the finger ends touching but keeps the current selection.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                break;

            default:
                if (oldChoose != position) {
                    // Positions outside the list leave the selection unchanged but still trigger a
                    // redraw.
                    if (position >= 0 && position < mData.size()) {
                        this.mCurrentPosition = position;
                        if (listener != null) {
                            listener.onLetterChanged(mData.get(mCurrentPosition), mCurrentPosition);
                        }
                    }
                    invalidate();
                }
                // On a down event the touched item is selected first, so onLetterChanged fires
                // before onLetterTouching(true).
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (listener != null) {
                        listener.onLetterTouching(false);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onLetterTouching(true);
                    }
                }
                break;
        }

        // Always returning true makes the view consume every touch event and receive the rest of
        // the gesture.
        return true;
    }

    private OnSideBarListener listener;

    public void setOnQuickSideBarListener(OnSideBarListener listener) {
        this.listener = listener;
    }

    public void setCurrPost(String nameKey) {
        // indexOf returns -1 when the label is absent, which clears the highlight.
        int position = mData.indexOf(nameKey);
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            invalidate();
        }
    }

    public void setLetters(List<String> letters) {
        // Replaces the list's contents in place, so letters must not be null. The current index is
        // kept, so the same position stays highlighted in the new list.
        if (!mData.isEmpty()) {
            mData.clear();
        }
        mData.addAll(letters);
        invalidate();
    }

    public interface OnSideBarListener {
        void onLetterChanged(String letter, int position);

        void onLetterTouching(boolean touching);
    }
}
