/*
 * Lays out equal-width tab views in a row, each bound to a Tab model, and uses them to open and
 * close a top drawer. A click opens the drawer for the tapped tab, closes it if that tab is
 * already open, or closes it and reopens it for a different tab. Drawer callbacks drive the state
 * field, the current operate view and each tab's icon progress and text color, so click handling
 * depends on those callbacks having run. Tab setters refresh their view by position, which stays
 * equal to the child index because views and models are inserted at the same index. Clicks do
 * nothing until a drawer layout is set.
 */
package com.selsavex.zixun.widget.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.zixun.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterCellLayout extends LinearLayout implements View.OnClickListener, VerticalDrawerLayout.VerticalDrawerListener {
    /**
     * True once a horizontal move in the current gesture has passed the touch slop. It is reset on
     * down and up.
     */
    private boolean mIsBeingDragged;
    private int mLastMotionX;
    private int mTouchSlop;
    public static final int CLOSE_STATE = 0;
    public static final int SLIDING_STATE = 1;
    public static final int OPEN_STATE = 2;
    /**
     * Holds CLOSE_STATE, SLIDING_STATE or OPEN_STATE. It is set by the drawer callbacks, and by
     * onClick when it forces a close.
     */
    private int drawerRightState;
    private int drawerLeftState;
    private VerticalDrawerLayout drawerLayout;
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    /**
     * The tab whose drawer content is showing or opening. Its icon and text follow the drawer.
     */
    private TrianglesTabView operateView;
    /**
     * A tab clicked while another was open. It becomes operateView once the drawer has finished
     * closing.
     */
    private TrianglesTabView tempOperateView;
    /**
     * Set when a click on another tab must reopen the drawer after the current close completes.
     */
    private boolean isAutoOpen;
    private TrianglesLayoutClickListener listener;
    //prevent user quick click
    private int TimeThreshold = 1000;
    /**
     * Time of the latest slide callback, or 0 after the drawer has fully opened or closed. onClick
     * uses it to tell a running animation from a stalled one.
     */
    private long TimeStart = 0;


    /**
     * Implemented by icons that animate with the drawer. Tab forwards progress only to icons of
     * this type.
     */
    public interface ToggleDrawableAction {
        void setSlidingProgress(float offset);

        float getSlidingProgress();
    }

    public FilterCellLayout(Context context) {
        super(context);
        init(context);
    }

    public FilterCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterCellLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FilterCellLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public ArrayList<Tab> getTabs() {
        return mTabs;
    }

    public void setTrianglesLayoutClickListener(TrianglesLayoutClickListener listener) {
        this.listener = listener;
    }

    public TrianglesTabView getOperateView() {
        return operateView;
    }

    private void init(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
    }

    /**
     * Resets only the state and the current tab's icon and text. The drawer itself is not closed
     * here.
     */
    public void resetTabState() {
        drawerRightState = CLOSE_STATE;
        if (operateView != null) {
            operateView.getTab().setSlidingProgress(0);
            operateView.mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black));
        }
    }

    @Override
    public void onVerticalDrawerSlide(View drawerView, float slideOffset) {
        drawerRightState = SLIDING_STATE;
        //处理弹框关闭和弹框打开的状态随着滑动变化：箭头图标、Text变色
        TimeStart = System.currentTimeMillis();
        if (operateView != null) {
            // Offsets are clamped into 0..1 before reaching the icon. For example, 1.2 becomes 1
            // and -0.1 becomes 0.
            operateView.getTab().setSlidingProgress(Math.min(1f, Math.max(0f, slideOffset)));
        }
    }

    @Override
    public void onVerticalDrawerOpened(View drawerView) {
        drawerRightState = OPEN_STATE;
        TimeStart = 0;
        if (operateView != null) {
            operateView.getTab().setSlidingProgress(1.0f);
            operateView.mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }

    }

    @Override
    public void onVerticalDrawerClosed(View drawerView) {
        this.drawerRightState = CLOSE_STATE;
        TimeStart = 0;
        if (operateView != null) {
            operateView.getTab().setSlidingProgress(0);
            operateView.mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black));
        }

        // Finishes a tab switch: the tab waiting in tempOperateView becomes current, the listener
        // is told, and the drawer opens again. drawerLayout is non-null here because isAutoOpen is
        // only set when it is.
        if (isAutoOpen) {
            operateView = tempOperateView;
            if (listener != null) {
                listener.onTrianglesTabViewClickToOpen(operateView);
            }
            drawerLayout.openDrawer(Gravity.TOP);
            isAutoOpen = false;
        }

    }

    @Override
    public void onVerticalDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View v) {
        if (v instanceof TrianglesTabView) {
            if (drawerLayout != null && v instanceof TrianglesTabView) {
                TrianglesTabView tabView = (TrianglesTabView) v;
                // While sliding, a click is dropped if no slide has been recorded, or if the last
                // slide was under 1000 ms ago. An older one counts as stalled: the drawer is
                // closed and the state forced to CLOSE_STATE, so the branch below opens the
                // clicked tab. Example: last slide at 5000 ms, a click at 5400 is ignored, a click
                // at 6200 closes and then opens.
                if (drawerRightState == SLIDING_STATE) {
                    //处理在动画中快速点击事件导致的解决动画不同步问题
                    if (TimeStart > 0) {

                        if (System.currentTimeMillis() - TimeStart < TimeThreshold) {
                            return;
                        } else {
                            TimeStart = 0;
                            drawerLayout.closeDrawer(Gravity.TOP);
                            drawerRightState = CLOSE_STATE;
                        }
                    } else {
                        return;
                    }
                }
                // Opening does not set OPEN_STATE here; the opened callback does. So the
                // OPEN_STATE branch below never runs in the same click.
                if (drawerRightState == CLOSE_STATE) {
                    operateView = tabView;
                    if (listener != null) {
                        listener.onTrianglesTabViewClickToOpen(operateView);
                    }
                    drawerLayout.openDrawer(Gravity.TOP);
                }

                if (drawerRightState == OPEN_STATE) {
                    if (operateView == tabView) {
                        drawerLayout.closeDrawer(Gravity.TOP);
                    } else {
                        tempOperateView = tabView;
                        isAutoOpen = true;
                        drawerLayout.closeDrawer(Gravity.TOP);
                    }
                }
            }
        }
    }

    public void setDrawerLayout(VerticalDrawerLayout drawer) {
        this.drawerLayout = drawer;
    }

    /**
     * The child index matches the Tab position because addTabView and configureTab use the same
     * index.
     */
    private void updateTab(final int position) {
        final TrianglesTabView view = (TrianglesTabView) getChildAt(position);
        if (view != null) {
            view.update();
        }
    }

    public void updateAllTabs() {
        for (int i = 0, z = getChildCount(); i < z; i++) {
            updateTab(i);
        }
    }

    /**
     * Inserts the model and renumbers every tab after it. Example: tabs at 0, 1, 2 with a new tab
     * at 1 leaves the old tabs 1 and 2 at 2 and 3.
     */
    private void configureTab(Tab tab, int position) {
        tab.setPosition(position);
        mTabs.add(position, tab);

        final int count = mTabs.size();
        for (int i = position + 1; i < count; i++) {
            mTabs.get(i).setPosition(i);
        }

    }

    /**
     * The view is added before the model, so a Tab with a position always has a view at that child
     * index.
     */
    public void addTab(Tab tab) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        addTabView(tab);
        configureTab(tab, mTabs.size());
    }

    public void addTab(Tab tab, int position) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        addTabView(tab, position);
        configureTab(tab, position);
    }

    private void addTabView(Tab tab) {
        TrianglesTabView view = createTabView(tab);
        addView(view, createLayoutParamsForTabs());
    }

    private LayoutParams createLayoutParamsForTabs() {
        // Zero width with weight 1 gives each tab an equal share of the row.
        final LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        return lp;
    }

    private void addTabView(final Tab tab, int position) {
        TrianglesTabView view = createTabView(tab);
        addView(view, position, createLayoutParamsForTabs());
    }

    private TrianglesTabView createTabView(final Tab tab) {
        final TrianglesTabView tabView = new TrianglesTabView(getContext(), tab);
        tabView.setOnClickListener(this);
        return tabView;
    }

    /**
     * Holds one tab's text, icon, tag and optional custom view. Setters refresh the view only
     * after the tab has been given a valid position by being added.
     */
    public static final class Tab {
        public static final int INVALID_POSITION = -1;
        private Object mTag;
        private Drawable mIcon;
        private CharSequence mText;
        private View mCustomView;
        private int mPosition = INVALID_POSITION;

        /**
         * Defaults used by the tab view when no custom view, text view or icon view has been
         * supplied.
         */
        private static final int layoutId = R.layout.default_filter_cell_layout;
        private static final int textViewId = R.id.trianglesLayout_textview;
        private static final int iconViewId = R.id.trianglesLayout_drawable_view;
        private static final int background = R.color.color_white;
        private int customerTextViewId;
        private int customerIconViewId;
        /**
         * Custom ids and the background are used only when greater than 0.
         */
        private int customerBackground;
        private final FilterCellLayout mParent;

        public Tab(FilterCellLayout parent) {
            mParent = parent;
        }

        public static int getBackground() {
            return background;
        }

        public void setSlidingProgress(float offset) {
            if (this.mIcon instanceof ToggleDrawableAction) {
                ((ToggleDrawableAction) this.mIcon).setSlidingProgress(offset);
            }
        }

        /**
         * Returns -1 when the icon does not implement ToggleDrawableAction, so -1 means no
         * progress is available.
         */
        public float getSlidingProgress() {
            float result = -1f;
            if (this.mIcon instanceof ToggleDrawableAction) {
                result = ((ToggleDrawableAction) this.mIcon).getSlidingProgress();
            }
            return result;
        }

        public Tab setPosition(int position) {
            mPosition = position;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public Tab setCustomView(final View view, int customerTextViewId, int customerIconViewId, CharSequence text, Drawable icon,
                                 int customerBackground) {
            this.customerTextViewId = customerTextViewId;
            this.customerIconViewId = customerIconViewId;
            this.mCustomView = view;
            this.mText = text;
            this.mIcon = icon;
            this.customerBackground = customerBackground;
            // Replaces text and icon too, so pass the current values to keep them.
            if (mPosition >= 0) {
                mParent.updateTab(this.mPosition);
            }
            return this;
        }

        public Tab setCustomView(int layoutId, int customerTextViewId, int customerIconViewId, CharSequence text, Drawable icon,
                                 int customerBackground) {
            final LayoutInflater inflater = LayoutInflater.from(mParent.getContext());
            // Inflated with no parent, so the root's layout_ attributes are not applied.
            return setCustomView(
                    inflater.inflate(layoutId, null, false),
                    customerTextViewId,
                    customerIconViewId,
                    text,
                    icon,
                    customerBackground
            );
        }

        public Drawable getIcon() {
            return mIcon;
        }

        public Tab setIcon(int resId) {
            return setIcon(ContextCompat.getDrawable(mParent.getContext(), resId));
        }

        public Tab setIcon(Drawable icon) {
            this.mIcon = icon;
            if (mPosition >= 0) {
                mParent.updateTab(this.mPosition);
            }
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setText(CharSequence text) {
            this.mText = text;
            if (mPosition >= 0) {
                mParent.updateTab(this.mPosition);
            }
            return this;
        }

        public Tab setText(int resId) {
            return setText(mParent.getResources().getText(resId));
        }

        public int getCustomerTextViewId() {
            return customerTextViewId;
        }

        public int getCustomerIconViewId() {
            return customerIconViewId;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public int getTextViewId() {
            return textViewId;
        }

        public int getIconViewId() {
            return iconViewId;
        }

        public int getPosition() {
            return mPosition;
        }

        public int getCustomerBackground() {
            return customerBackground;
        }

        public Tab setCustomerBackground(int customerBackground) {
            // Zero or negative ids are ignored, which leaves the previous background in place.
            if (customerBackground > 0) {
                this.customerBackground = customerBackground;
                if (mPosition >= 0) {
                    mParent.updateTab(this.mPosition);
                }
            }
            return this;
        }
    }

    /**
     * The view for one Tab. It shows either the tab's custom view, or the default layout inflated
     * into itself, and mirrors the tab's text and icon.
     */
    public final static class TrianglesTabView extends LinearLayout {
        private ImageView mIconView;
        private TextView mTextView;
        private View mCustomView;
        private final Tab mTab;

        public TrianglesTabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            setGravity(Gravity.CENTER);
            update();
        }

        final void update() {
            Tab tab = mTab;
            final View custom = tab.getCustomView();
            // A custom view is detached from any other parent and made this view's only child. Its
            // text and icon views are looked up only for ids above 0.
            if (custom != null) {
                final ViewParent customParent = custom.getParent();
                if (customParent != this) {
                    if (customParent != null) {
                        ((ViewGroup) customParent).removeView(custom);
                    }
                    removeAllViews();
                    addView(custom);
                }
                mCustomView = custom;
                if (tab.getCustomerTextViewId() > 0) {
                    mTextView = (TextView) custom.findViewById(tab.getCustomerTextViewId());
                }
                if (tab.getCustomerIconViewId() > 0) {
                    mIconView = (ImageView) custom.findViewById(tab.getCustomerIconViewId());
                }
                if (tab.getCustomerBackground() > 0) {
                    setBackgroundDrawable(getResources().getDrawable(tab.getCustomerBackground()));
                }
            }
            // The default layout is inflated only while no custom view, text view or icon view has
            // been set. Later updates just refresh the text and icon. Inflating with attachToRoot
            // returns this view, so the lookups search it.
            if (mCustomView == null && mTextView == null && mIconView == null) {
                final LayoutInflater inflater = LayoutInflater.from(getContext());
                final View nowCustom = inflater.inflate(tab.getLayoutId(), this, true);
                mTextView = (TextView) nowCustom.findViewById(tab.getTextViewId());
                mIconView = (ImageView) nowCustom.findViewById(tab.getIconViewId());
                setBackgroundDrawable(getResources().getDrawable(Tab.getBackground()));
            }
            updateTextAndIcon(tab, mTextView, mIconView);

        }

        private void updateTextAndIcon(final Tab tab, final TextView textView, final ImageView iconView) {
            final Drawable icon = tab.getIcon();
            final CharSequence text = tab.getText();
            // Views without content are hidden, and the tab view is made visible again when
            // content reappears.
            if (null != iconView) {
                if (null != icon) {
                    iconView.setImageDrawable(icon);
                    if (iconView.getVisibility() != VISIBLE) {
                        iconView.setVisibility(VISIBLE);
                        TrianglesTabView.this.setVisibility(VISIBLE);
                    }
                } else {
                    iconView.setVisibility(GONE);
                    iconView.setImageDrawable(null);
                }
            }

            final boolean hasText = !TextUtils.isEmpty(text);

            if (null != textView) {
                if (hasText) {
                    textView.setText(text);
                    if (textView.getVisibility() != VISIBLE) {
                        textView.setVisibility(VISIBLE);
                        TrianglesTabView.this.setVisibility(VISIBLE);
                    }
                } else {
                    textView.setVisibility(GONE);
                    textView.setText(null);
                }
            }

        }

        public Tab getTab() {
            return mTab;
        }
    }

    boolean isRightGravityView(View drawerView) {
        // The view's layout params must be DrawerLayout.LayoutParams, otherwise the cast throws.
        return (((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }

    /**
     * Intercepts once a horizontal move exceeds the touch slop, and asks the parent not to
     * intercept the rest of the gesture. Example: with a slop of 8, a down at x=100 and a move to
     * x=110 give a difference of 10, so the gesture is taken.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int x = (int) ev.getX();
                final int xDiff = (int) Math.abs(x - mLastMotionX);
                if (xDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionX = x;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                mIsBeingDragged = false;
                mLastMotionX = (int) ev.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                mLastMotionX = (int) ev.getX();
                mIsBeingDragged = false;
                break;
            }
        }
        return mIsBeingDragged;
    }

    /**
     * Consumes every event that reaches this layout, including ones no tab handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    public void removeAllTabs() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        final Iterator<Tab> i = mTabs.iterator();
        while (i.hasNext()) {
            final Tab tab = i.next();
            // An invalid position stops later setters on the removed Tab from updating a child
            // index.
            tab.setPosition(Tab.INVALID_POSITION);
            i.remove();
        }

    }


    /**
     * Replaces all tabs with count empty tabs. A count of 0 leaves the row empty.
     */
    public void addTabs(int count) {
        removeAllTabs();
        for (int i = 0; i < count; i++) {
            addTab(new Tab(this));
        }
    }

    public interface TrianglesLayoutClickListener {
        /**
         * Called before the drawer opens, both for a direct click and for the reopen after a tab
         * switch.
         */
        void onTrianglesTabViewClickToOpen(TrianglesTabView view);
    }
}
