/*
 * Photo drawee view that covers everything outside a centred, rounded crop window with a
 * translucent mask, and can export the window's contents as a bitmap. The window's height is the
 * view width divided by clipRatio. onDraw stores the window's top edge in startBottom and clip()
 * reuses it, so clip() gives the right region only after at least one draw. Touch events ask the
 * parent not to intercept, so gestures stay with this view.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.selsavex.common.fresco.drawee_view.JiaPhotoDraweeView;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;

public class JiaClipDraweeView extends JiaPhotoDraweeView {
    /**
     * Default width-to-height ratio of the crop window, so a 1000-pixel-wide view gets a
     * 500-pixel-tall window.
     */
    private static final float DEFAULT_RATIO = 2F;

    private float clipRatio = DEFAULT_RATIO;
    /**
     * Top of the crop window in view pixels, written by onDraw and read by clip().
     */
    private int startBottom;
    /**
     * Eight values for addRoundRect, an x and a y radius for each corner, all 10 dp.
     */
    private float[] radiusArr = defaultRadiusArr();

    private static float[] defaultRadiusArr() {
        float radius = DensityUtils.dpToPx(10F);
        return new float[] {
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
        };
    }

    public JiaClipDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public JiaClipDraweeView(Context context) {
        super(context);
    }

    public JiaClipDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JiaClipDraweeView);
        // Reads the first attribute of the JiaClipDraweeView styleable as the ratio, with 2 as the
        // default.
        clipRatio = typedArray.getFloat(0, DEFAULT_RATIO);
        float radius = DensityUtils.dpToPx(10F);
        radiusArr = new float[] {
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
        };
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int clipWidth, clipHeight, viewWidth, viewHeight;

        viewWidth = getWidth();
        viewHeight = getHeight();
        clipWidth = viewWidth;
        clipHeight = (int) (viewWidth / clipRatio);
        // No mask is drawn when the view has no width or is no taller than the window, e.g. a view
        // 1000 wide and 500 tall at ratio 2.
        if (clipWidth <= 0 || viewHeight <= viewWidth / clipRatio) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        // Centres the window: a view height of 1200 and a window height of 500 give startBottom
        // 350 and stopBottom 850.
        startBottom = (viewHeight - clipHeight) / 2;
        int stopBottom = viewHeight - startBottom;

        Path path = new Path();
        path.addRect(new RectF(0f, 0f, clipWidth, viewHeight), Path.Direction.CW);
        canvas.drawPath(path, paint);

        // 裁剪区域外的部分用半透明遮罩覆盖
        Path clipPath = new Path();
        clipPath.addRoundRect(new RectF(0f, startBottom, clipWidth, stopBottom), radiusArr, Path.Direction.CW);
        // XOR of the full-view rectangle with the rounded window leaves only the area outside the
        // window, and that area is filled with R.color.transparent_40.
        clipPath.op(path, Path.Op.XOR);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.transparent_40));
        canvas.drawPath(clipPath, paint);
    }

    public Bitmap clip() {
        Path path = new Path();
        int stopBottom = getHeight() - startBottom;
        path.addRoundRect(new RectF(0f, startBottom, getWidth(), stopBottom), radiusArr, Path.Direction.CW);
        // The bitmap has exactly the window's size; translating by -startBottom moves the window's
        // top to the bitmap's origin, so draw() renders only that slice, cut further by the
        // rounded clip path.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), (int) (getWidth() / clipRatio), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, -startBottom);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.clipPath(path);
        draw(canvas);
        return bitmap;
    }

    public void setClipRatio(float clipRatio) {
        this.clipRatio = clipRatio;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Ancestors may not intercept any event of the gesture, so scrolling parents cannot take
        // over drags that start on this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
