/*
 * Draws one dot per real page of a ViewPager, centred horizontally, with the current page filled
 * white and the others in half-transparent white. Every draw reads the pager directly; the
 * listeners only trigger redraws and, when scrolling stops, jumpFromCopy. A real position is the
 * pager position minus one, with the two copies wrapping to the last and first real pages. With
 * two or fewer adapter pages there is no mapping and no jumping.
 */
package com.selsavex.common.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots for a looping pager whose adapter holds a copy of the last page in front and of the first
 * page behind the real pages (count > 2): one dot per real page. When the pager comes to rest on
 * a copy it is moved, without animation, to the real page the copy shows.
 */
public class CycleCirclePageIndicator extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;

    public CycleCirclePageIndicator(Context context) {
        this(context, null);
    }

    public CycleCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Dot size and spacing are scaled from dp to pixels: a 3 dp radius and 8 dp between dots.
        radius = 3 * density;
        gap = 8 * density;
        fillPaint.setColor(Color.WHITE);
        pagePaint.setColor(0x80FFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Waiting for idle lets the slide onto a copy finish before the jump, which is
                    // not animated.
                    jumpFromCopy();
                }
            }
        });
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                invalidate();
            }
        });
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private boolean isCycle() {
        // Three or more pages are read as real pages between two copies, so 5 adapter pages give 3
        // real ones.
        return getCount() > 2;
    }

    private int getRealCount() {
        return isCycle() ? getCount() - 2 : getCount();
    }

    private int getRealPosition() {
        if (viewPager == null) {
            return 0;
        }
        int position = viewPager.getCurrentItem();
        if (!isCycle()) {
            return position;
        }
        // With a count of 5, position 0 maps to 2, positions 1 to 3 map to 0 to 2, and position 4
        // maps to 0.
        int real = position - 1;
        if (real < 0) {
            return getRealCount() - 1;
        }
        return real >= getRealCount() ? 0 : real;
    }

    private void jumpFromCopy() {
        if (!isCycle()) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            // The copy at 0 jumps to the real last page at count - 2, and the copy at count - 1
            // jumps to 1. false skips the animation, so the swap is not seen.
            viewPager.setCurrentItem(getCount() - 2, false);
        } else if (position == getCount() - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getRealCount();
        // No dots are drawn for zero or one page.
        if (count <= 1) {
            return;
        }
        // Total row width: 3 dots with a 6 px radius and a 16 px gap take 36 + 32 = 68 px.
        float width = count * 2 * radius + (count - 1) * gap;
        // x starts at the first dot's centre, which centres the row in the view.
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        int current = getRealPosition();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? fillPaint : pagePaint);
            x += 2 * radius + gap;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot plus padding, and the width takes what the parent offers.
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
