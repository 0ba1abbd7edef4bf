// Stand-in for FlycoTabLayout's SlidingTabLayout: a scrollable row of tab titles with an underline, bound to a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tabs come from the pager adapter's page titles, or from the titles given to setViewPager. A tab
 * click moves the pager; every page selection restyles the tabs and calls onTabSelect, and a click
 * on the current tab calls onTabReselect.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<MsgView> msgViews = new ArrayList<>();

    private ViewPager viewPager;
    private List<String> titles;
    private OnTabSelectListener listener;
    private int currentTab;
    private float currentOffset;

    private int textSelectColor = Color.parseColor("#333333");
    private int textUnselectColor = Color.parseColor("#999999");
    private float textSizeSp = 15;
    private int tabPadding;
    private int indicatorHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are not read for tab styling, unlike FlycoTabLayout, which takes colours,
        // sizes and indicator settings from its tl_ attributes; here they stay fixed.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tabPadding = dp(15);
        indicatorHeight = dp(2);
        indicatorPaint.setColor(textSelectColor);
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.viewPager = viewPager;
        this.titles = null;
        bindPager();
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        this.viewPager = viewPager;
        this.titles = new ArrayList<>(Arrays.asList(titles));
        bindPager();
    }

    private void bindPager() {
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tabs from the current titles source, keeping the pager's current page selected.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        titleViews.clear();
        msgViews.clear();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = titles != null ? titles.size() : (adapter == null ? 0 : adapter.getCount());
        for (int i = 0; i < count; i++) {
            CharSequence title = titles != null ? titles.get(i) : adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentTab = viewPager == null ? 0 : viewPager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, String title) {
        RelativeLayout tab = new RelativeLayout(getContext());

        TextView titleView = new TextView(getContext());
        titleView.setId(View.generateViewId());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(titleView, titleParams);

        MsgView msgView = new MsgView(getContext());
        msgView.setVisibility(GONE);
        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(18));
        msgParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        msgParams.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
        tab.addView(msgView, msgParams);

        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleViews.add(titleView);
        msgViews.add(msgView);
    }

    public TextView getTitleView(int position) {
        if (position < 0 || position >= titleViews.size()) {
            return null;
        }
        return titleViews.get(position);
    }

    public MsgView getMsgView(int position) {
        if (position < 0 || position >= msgViews.size()) {
            return null;
        }
        return msgViews.get(position);
    }

    /**
     * Shows num in the badge of the tab at position.
     */
    public void showMsg(int position, int num) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) {
            // Shows the raw number, unlike FlycoTabLayout, which turns a count of 0 or less into a
            // dot and shows counts over 99 as "99+".
            msgView.setText(String.valueOf(num));
            msgView.setVisibility(VISIBLE);
        }
    }

    /**
     * Moves the badge by leftPadding dp to the right of the title and bottomPadding dp up.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
            params.leftMargin = dp(leftPadding);
            params.topMargin = -dp(bottomPadding);
            msgView.setLayoutParams(params);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
        // This stub calls onTabSelect on every page selection, including swipes, while
        // FlycoTabLayout calls it only from a tab click that changes the page.
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabStyles() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
    }

    private void scrollToCurrentTab() {
        if (currentTab < 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        int offset = (int) (currentOffset * tab.getWidth());
        int x = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab < 0 || currentTab >= titleViews.size()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        TextView title = titleViews.get(currentTab);
        float left = tab.getLeft() + title.getLeft();
        float right = tab.getLeft() + title.getRight();
        if (currentOffset > 0 && currentTab < titleViews.size() - 1) {
            View nextTab = tabsContainer.getChildAt(currentTab + 1);
            TextView nextTitle = titleViews.get(currentTab + 1);
            left += currentOffset * (nextTab.getLeft() + nextTitle.getLeft() - left);
            right += currentOffset * (nextTab.getLeft() + nextTitle.getRight() - right);
        }
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(getPaddingLeft() + left, bottom - indicatorHeight, getPaddingLeft() + right, bottom, indicatorPaint);
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
