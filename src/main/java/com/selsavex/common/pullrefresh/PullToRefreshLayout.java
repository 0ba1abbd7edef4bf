/*
 * Builds a centred grey text header in the constructor and keeps its label in step with the
 * frame's callbacks. onPositionChanged picks the pull or the release label by comparing offset
 * with threshold, and onRefreshStateChanged shows the refreshing label or returns to the pull
 * label.
 */
package com.selsavex.common.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The pull-to-refresh layout used in screens: a PtrFrame with a text header that shows the pull
 * state.
 */
public class PullToRefreshLayout extends PtrFrame {

    private TextView headerText;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.GRAY);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The header is 56 dp tall, which is below the frame's 64 dp minimum, so the pull
        // threshold stays at 64 dp.
        headerText.setHeight((int) (56 * getResources().getDisplayMetrics().density));
        headerText.setText("下拉刷新");
        setHeaderView(headerText);
    }

    @Override
    protected void onPositionChanged(int offset, int threshold) {
        // During a refresh, position updates from the offset animation must not overwrite the
        // refreshing label.
        if (!isRefreshing()) {
            headerText.setText(offset >= threshold ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        headerText.setText(refreshing ? "正在刷新..." : "下拉刷新");
    }
}
