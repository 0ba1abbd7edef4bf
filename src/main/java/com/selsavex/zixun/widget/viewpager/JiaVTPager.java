/*
 * Turns vertical drags into page turns. Each touch is remapped by swapXY before the ViewPager
 * logic sees it, and VerticalPageTransformer moves every page from its horizontal slot to a
 * vertical one.
 */
package com.selsavex.zixun.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical pager: a ViewPager whose touches have x and y swapped, so vertical drags turn the
 * pages, and whose page transform lays the pages out one above the other.
 */
public class JiaVTPager extends ViewPager {

    public JiaVTPager(Context context) {
        super(context);
        init();
    }

    public JiaVTPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Maps the touch point so the vertical movement is read as horizontal, and back again.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // The point is scaled, not just swapped, so it stays inside the view. Example,
            // 1080x1920 view: (100, 480) becomes (270, about 178), and mapping that again gives
            // back (100, 480).
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Give the children the event with its own coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * Cancels the horizontal slide of each page and moves it vertically instead.
     */
    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                // Example at position 0.5: this moves the page back left by half a width and down
                // by half a height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
