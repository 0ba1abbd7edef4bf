/*
 * Resizes an ImageView so its measured box keeps a fixed width-to-height ratio read from XML
 * attributes, with the image stretched to fill that box. init reads the ratio and mode when
 * attributes are supplied, and onMeasure applies them after the normal measurement pass.
 */
package com.selsavex.zixun.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selsavex.zixun.R;

public class SmartImageView extends android.widget.ImageView {

    /**
     * With baseHeight it gives the target ratio; both must be above zero or onMeasure keeps the
     * normal measured size.
     */
    private int baseWidth = 0;

    private int baseHeight = 0;

    /**
     * Zero derives height from width; any other value derives width from height.
     */
    private int scaleType = 0;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartImageView, defStyleAttr, defStyleRes);
        // Attributes are read by index into the styleable array, and the current field values are
        // the defaults when an attribute is absent.
        baseWidth = a.getDimensionPixelSize(1, baseWidth);
        baseHeight = a.getDimensionPixelSize(0, baseHeight);
        scaleType = a.getInt(2, scaleType);
        a.recycle();
        // FIT_XY stretches the drawable into whatever box onMeasure produces.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (baseHeight > 0 && baseWidth > 0) {
            if (scaleType == 0) {
                // The 1f makes the division float math, so it is not truncated: a base of 16 by 9
                // and a measured width of 320 gives 320 / 16 * 9 = 180.
                int h = Math.round(getMeasuredWidth() * 1f / baseWidth * baseHeight);
                setMeasuredDimension(getMeasuredWidth(), h);
            } else {
                int w = Math.round(getMeasuredHeight() * 1f / baseHeight * baseWidth);
                setMeasuredDimension(w, getMeasuredHeight());
            }
        }
    }
}
