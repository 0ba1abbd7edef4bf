/*
 * Draws a hint icon at the left padding edge of an EditText, centred vertically, while the field
 * has no focus and no text. On attach, the icon's pixel size comes from a bitmap decoded from
 * R.drawable.img_hint, and the Drawable is loaded from the same resource. onDraw places the
 * Drawable using that size, and onFocusChanged keeps mFocused current so DrawSearchIcon can decide
 * whether to paint it. Under an AT_MOST height spec, the measured height is capped at minHeight
 * pixels. Detaching drops the drawable and bitmap, and the next attach reloads them.
 */
package com.selsavex.zixun.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selsavex.zixun.R;

/**
 * 未获得焦点且内容为空时在左侧绘制提示图标的输入框
 */
@SuppressLint("AppCompatCustomView")
public class HitEditView extends EditText {
    Drawable mDrawable;
    Paint paint;
    float searchSize = 0f;
    float textSize = 0f;
    int textColor = Color.BLACK;
    /**
     * Top offset of the icon, recomputed on every draw to centre it vertically.
     */
    private int mOffer = 0;


    private Bitmap mBitmap;
    /**
     * Upper limit, in pixels, on the measured height when the parent gives an AT_MOST spec.
     */
    private int minHeight = 80;
    /**
     * Icon width and height in pixels, read from the decoded bitmap in onAttachedToWindow; both
     * stay 0 until then.
     */
    private int mDrableWidth;
    private int mDrableHeight;
    private boolean mFocused;
    private int mViewHeight;
    /**
     * When false, onDraw skips the icon whatever the focus or text.
     */
    private boolean mShowIcon = true;


    private void InitPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(12);
    }

    public HitEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowIcon) {
            int paddingLeft = getPaddingLeft();
            // Centres the icon: a measured height of 80 and an icon 40 tall give an offset of (80
            // - 40) / 2 = 20.
            mOffer = (getMeasuredHeight() - mDrableHeight) / 2;
            mDrawable.setBounds(paddingLeft + 0, mOffer + 0, mDrableWidth + paddingLeft, mDrableHeight + mOffer);
            DrawSearchIcon(canvas);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(heightMeasureSpec);


        int height = MeasureSpec.getSize(heightMeasureSpec);
        int result = height;
        // Only AT_MOST is capped; EXACTLY and UNSPECIFIED keep the size from super.onMeasure. For
        // example, an AT_MOST limit of 200 gives min(80, 200) = 80.
        if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(minHeight, height);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), result);
        }


    }

    /**
     * Takes effect on the next draw; no invalidate is requested here.
     */
    public void setShowIcon(boolean show) {
        this.mShowIcon = show;
    }

    private void DrawSearchIcon(Canvas canvas) {
        // The icon shows only while the field is unfocused and empty, so focusing or typing hides
        // it on the next draw.
        if (!mFocused && getText().toString().length() == 0) {
            canvas.save();
            getPaddingLeft();
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        this.mFocused = focused;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mViewHeight = getHeight();

        // The bitmap is decoded only to read the icon's pixel size; the Drawable loaded below is
        // what gets drawn.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_hint);
        mDrableHeight = mBitmap.getHeight();
        mDrableWidth = mBitmap.getWidth();

        // Any exception while loading is swallowed and leaves mDrawable null.
        if (mDrawable == null) {
            try {
                mDrawable = getContext().getResources().getDrawable(R.drawable.img_hint);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mDrawable != null) {
            // Clearing the callback unhooks the drawable from this view before the reference is
            // dropped.
            mDrawable.setCallback(null);
            mDrawable = null;
        }
        super.onDetachedFromWindow();
        mDrawable = null;
        mBitmap = null;
    }
}
